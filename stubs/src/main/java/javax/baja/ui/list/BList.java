// Stand-in for Niagara's javax.baja.ui.list.BList.
package javax.baja.ui.list;

import java.util.ArrayList;
import java.util.List;
import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BList extends BWidget
{
  public void addItem(Object item) { addItem(null, item); }
  public void addItem(BImage image, Object item) { items.add(item); images.add(image); }
  /**
   * An item's image is stored but never drawn, as nothing renders here.
   */
  public void removeAllItems() { items.clear(); images.clear(); selection.rows.clear(); }
  public int getItemCount() { return items.size(); }
  public Object getItem(int i) { return items.get(i); }

  public ListSelection getSelection() { return selection; }
  public int getSelectedIndex() { return selection.rows.isEmpty() ? -1 : selection.rows.first(); }
  public Object getSelectedItem() { int i = getSelectedIndex(); return i < 0 ? null : items.get(i); }

  public void setSelectedIndex(int i)
  {
    selection.rows.clear();
    if (i >= 0 && i < items.size()) selection.rows.add(i);
  }

  public void setSelectedItem(Object item) { setSelectedIndex(item == null ? -1 : items.indexOf(item)); }

  public Object[] getSelectedItems()
  {
    List<Object> out = new ArrayList<>();
    for (int i : selection.rows) out.add(items.get(i));
    return out.toArray();
  }

  public void setRenderer(ListRenderer r) { renderer = r; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BList.class);

  final List<Object> items = new ArrayList<>();
  private final List<BImage> images = new ArrayList<>();
  private final ListSelection selection = new ListSelection(this);
  private ListRenderer renderer = new ListRenderer();
}

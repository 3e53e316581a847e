// Stand-in for Niagara's javax.baja.ui.list.ListSelection.
package javax.baja.ui.list;

import java.util.TreeSet;

public class ListSelection
{
  ListSelection(BList list) { this.list = list; }

  public boolean isEmpty() { return rows.isEmpty(); }
  public void select(int i) { if (i >= 0 && i < list.getItemCount()) rows.add(i); }
  public void deselectAll() { rows.clear(); }
  public void selectAll() { for (int i = 0; i < list.getItemCount(); i++) rows.add(i); }

  private final BList list;
  final TreeSet<Integer> rows = new TreeSet<>();
}

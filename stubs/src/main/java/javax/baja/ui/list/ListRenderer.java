// Stand-in for Niagara's javax.baja.ui.list.ListRenderer.
package javax.baja.ui.list;

import javax.baja.gx.BBrush;

public class ListRenderer
{
  public BBrush getBackground(Item item) { return null; }
  public BBrush getForeground(Item item) { return null; }

  public static class Item
  {
    public Item(Object value) { this.value = value; }
    public Object value;
  }
}

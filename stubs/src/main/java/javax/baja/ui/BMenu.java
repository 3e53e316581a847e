// Stand-in for Niagara's javax.baja.ui.BMenu.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.menu.BIMenu;

public class BMenu extends BWidget implements BIMenu
{
  public BMenu() { this(""); }
  public BMenu(String label) { this.label = label; }

  public String getLabel() { return label; }

  public BActionMenuItem add(String name, Command cmd)
  {
    BActionMenuItem item = new BActionMenuItem(cmd);
    add(name, item);
    return item;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMenu.class);

  private final String label;
}

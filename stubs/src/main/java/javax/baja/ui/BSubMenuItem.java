// Stand-in for Niagara's javax.baja.ui.BSubMenuItem.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BSubMenuItem extends BWidget
{
  public BSubMenuItem() { }
  public BSubMenuItem(BMenu menu) { add("menu", menu); }

  public BMenu getMenu() { return (BMenu)get("menu"); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSubMenuItem.class);
}

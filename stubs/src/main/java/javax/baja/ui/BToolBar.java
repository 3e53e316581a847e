// Stand-in for Niagara's javax.baja.ui.BToolBar.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.toolbar.BIToolBar;

public class BToolBar extends BWidget implements BIToolBar
{
  public BButton add(String name, Command cmd)
  {
    BButton b = new BButton(cmd);
    add(name, b);
    return b;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BToolBar.class);
}

// Stand-in for Niagara's javax.baja.workbench.sidebar.BWbSideBar.
package javax.baja.workbench.sidebar;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbPlugin;

public class BWbSideBar extends BWbPlugin
{
  public void activeViewChanged() { }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbSideBar.class);
}

// Stand-in for Niagara's javax.baja.workbench.view.BWbView.
package javax.baja.workbench.view;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.menu.BIMenu;
import javax.baja.ui.toolbar.BIToolBar;
import javax.baja.workbench.BWbEditor;

public abstract class BWbView extends BWbEditor
{
  public void activated() { }

  public void deactivated() { }

  public BIMenu[] getViewMenus() { return null; }

  public BIToolBar getViewToolBar() { return null; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbView.class);
}

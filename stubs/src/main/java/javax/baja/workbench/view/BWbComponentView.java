// Stand-in for Niagara's javax.baja.workbench.view.BWbComponentView.
package javax.baja.workbench.view;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWbComponentView extends BWbView
{
  // headless, in-process components: subscription has nothing to do
  public void registerForComponentEvents(BComponent c) { }

  public void registerForComponentEvents(BComponent[] cs, int depth) { }

  public void unregisterForComponentEvents(BComponent c) { }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbComponentView.class);
}

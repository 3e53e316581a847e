// Stand-in for Niagara's javax.baja.workbench.BWbLocatorBar.
package javax.baja.workbench;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.pane.BEdgePane;

public class BWbLocatorBar extends BEdgePane
{
  public void activeViewChanged() { }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbLocatorBar.class);
}

// Stand-in for Niagara's javax.baja.ui.pane.BFlowPane.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BHalign;

public class BFlowPane extends BPane
{
  public BFlowPane() { }
  /**
   * The alignment is ignored, unlike Niagara's flow pane, which lays children out by it.
   */
  public BFlowPane(BHalign align) { }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFlowPane.class);
}

// Stand-in for Niagara's javax.baja.ui.pane.BSplitPane.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BSplitPane extends BPane
{
  /**
   * The position is ignored, unlike Niagara's split pane, which places its divider there.
   */
  public void setDividerPosition(double v) { }
  public void setWidget1(BWidget w) { setChild("widget1", w); }
  public void setWidget2(BWidget w) { setChild("widget2", w); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSplitPane.class);
}

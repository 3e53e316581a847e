// Stand-in for Niagara's javax.baja.ui.pane.BEdgePane.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BEdgePane extends BPane
{
  public BEdgePane() { }
  public BEdgePane(BWidget top, BWidget bottom, BWidget left, BWidget right, BWidget center)
  {
    setTop(top); setBottom(bottom); setLeft(left); setRight(right); setCenter(center);
  }

  public void setTop(BWidget w) { setChild("top", w); }
  public void setBottom(BWidget w) { setChild("bottom", w); }
  public void setLeft(BWidget w) { setChild("left", w); }
  public void setRight(BWidget w) { setChild("right", w); }
  public void setCenter(BWidget w) { setChild("center", w); }
  /**
   * Unset gives null here; in Niagara the slot defaults to a BNullWidget.
   */
  public BWidget getCenter() { return getChild("center"); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEdgePane.class);
}

// Stand-in for Niagara's javax.baja.ui.pane.BBorderPane.
package javax.baja.ui.pane;

import javax.baja.gx.BBrush;
import javax.baja.gx.BInsets;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBorder;
import javax.baja.ui.BWidget;

public class BBorderPane extends BPane
{
  public BBorderPane() { }
  public BBorderPane(BWidget content) { setChild("content", content); }
  /**
   * Only the padding is kept; the border and fill are ignored, unlike Niagara's pane, which draws
   * them.
   */
  public BBorderPane(BWidget content, double top, double right, double bottom, double left) { this(content); padding = BInsets.make(top, right, bottom, left); }
  public BBorderPane(BWidget content, BBorder border, BInsets padding) { this(content); this.padding = padding; }

  public BWidget getContent() { return getChild("content"); }
  public void setPadding(BInsets v) { padding = v; }
  public void setFill(BBrush v) { }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBorderPane.class);

  private BInsets padding = BInsets.DEFAULT;
}

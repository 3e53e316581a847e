// Stand-in for Niagara's javax.baja.ui.BWidget.
package javax.baja.ui;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWidget extends BComponent
{
  public static final Property enabled = newProperty(0, true, null);
  public static final Property visible = newProperty(0, true, null);

  public boolean isEnabled() { return getBoolean(enabled); }
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }
  public boolean isVisible() { return getBoolean(visible); }
  public void setVisible(boolean v) { setBoolean(visible, v, null); }

  public BWidget getParentWidget() { return getParent() instanceof BWidget ? (BWidget)getParent() : null; }

  // headless: layout and painting do nothing
  public void relayout() { }
  public void repaint() { }
  public void doLayout(BWidget[] kids) { }
  public void computePreferredSize() { }
  /**
   * Preferred sizes are always 0 here, unlike Niagara, which computes them from content.
   */
  public double getPreferredWidth() { return 0; }
  public double getPreferredHeight() { return 0; }
  /**
   * Only the width and height are kept; x and y are ignored, unlike Niagara's widget.
   */
  public void setBounds(double x, double y, double w, double h) { width = w; height = h; }
  public double getWidth() { return width; }
  public double getHeight() { return height; }
  public void enterBusy() { }
  public void exitBusy() { }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWidget.class);

  private double width, height;
}

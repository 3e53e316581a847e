// Stand-in for Niagara's javax.baja.ui.BProgressBar.
package javax.baja.ui;

import javax.baja.gx.BBrush;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BProgressBar extends BWidget
{
  /**
   * These setters keep nothing, unlike Niagara's progress bar, which draws with them.
   */
  public void setIndeterminate(boolean v) { }
  public void setBackgroundBrush(BBrush b) { }
  public void setBarBrush(BBrush b) { }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BProgressBar.class);
}

// Stand-in for Niagara's javax.baja.ui.BButton.
package javax.baja.ui;

import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BButtonStyle;

public class BButton extends BAbstractButton
{
  public BButton() { }
  public BButton(Command c) { command = c; }
  public BButton(BImage i) { image = i; }

  /**
   * The style is ignored, unlike Niagara's button, which draws itself in the given style.
   */
  public void setButtonStyle(BButtonStyle s) { }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BButton.class);
}

// Stand-in for Niagara's javax.baja.ui.BRadioButton.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BRadioButton extends BToggleButton
{
  public BRadioButton(ToggleCommandGroup group, String label)
  {
    ToggleCommand c = new ToggleCommand(this, label);
    group.add(c);
    command = c;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRadioButton.class);
}

// Stand-in for Niagara's javax.baja.ui.BToggleButton.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BToggleButton extends BAbstractButton
{
  public boolean isSelected() { return ((ToggleCommand)command).isSelected(); }
  public void setSelected(boolean v) { ((ToggleCommand)command).setSelected(v); }

  /** Headless click: a radio button selects, a check box toggles; then the command and actionPerformed. */
  public void press()
  {
    if (!isEnabled()) return;
    setSelected(((ToggleCommand)command).group != null || !isSelected());
    super.press();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BToggleButton.class);
}

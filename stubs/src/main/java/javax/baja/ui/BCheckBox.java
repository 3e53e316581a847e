// Stand-in for Niagara's javax.baja.ui.BCheckBox.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BCheckBox extends BToggleButton
{
  public BCheckBox() { this("", false); }
  public BCheckBox(String label, boolean selected) { command = new ToggleCommand(this, label); setSelected(selected); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCheckBox.class);
}

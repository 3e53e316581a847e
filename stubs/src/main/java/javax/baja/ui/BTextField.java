// Stand-in for Niagara's javax.baja.ui.BTextField.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.text.BTextEditor;

public class BTextField extends BTextEditor
{
  public BTextField() { }
  public BTextField(String text) { super(text, true); }
  /**
   * The column count is ignored, unlike Niagara's text field, which sizes itself by it.
   */
  public BTextField(String text, int columns) { super(text, true); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextField.class);
}

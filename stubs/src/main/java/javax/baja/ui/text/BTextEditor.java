// Stand-in for Niagara's javax.baja.ui.text.BTextEditor.
package javax.baja.ui.text;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BTextEditor extends BWidget
{
  public static final Topic textModified = newTopic(0, null);

  public BTextEditor() { }
  public BTextEditor(String text, boolean editable) { this.text = text; this.editable = editable; }

  public String getText() { return text; }

  /** Sets the text and fires textModified. */
  public void setText(String t)
  {
    text = t == null ? "" : t;
    fire(textModified, null, null);
  }

  public boolean isEditable() { return editable; }
  public void setEditable(boolean v) { editable = v; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTextEditor.class);

  private String text = "";
  private boolean editable = true;
}

// Stand-in for Niagara's com.tridium.workbench.fieldeditors.BStringFE.
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.ui.text.BTextEditor;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/** Edits a string, or any other simple as its encoded text. */
public class BStringFE extends BWbFieldEditor
{
  public BStringFE()
  {
    linkTo(text, BTextEditor.textModified, setModified);
    setContent(text);
  }

  protected void doLoadValue(BObject v, Context cx) throws Exception
  {
    text.setText(v instanceof BString ? ((BString)v).getString() : ((BSimple)v).encodeToString());
  }

  protected BObject doSaveValue(BObject v, Context cx) throws Exception
  {
    return v instanceof BString || v == null ? BString.make(text.getText()) : ((BSimple)v).decodeFromString(text.getText());
  }

  protected void doSetReadonly(boolean ro) { text.setEditable(!ro); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStringFE.class);

  private final BTextField text = new BTextField("", 40);
}

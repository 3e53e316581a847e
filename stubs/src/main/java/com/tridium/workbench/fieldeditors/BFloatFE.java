// Stand-in for Niagara's com.tridium.workbench.fieldeditors.BFloatFE.
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BTextField;
import javax.baja.ui.text.BTextEditor;
import javax.baja.workbench.CannotSaveException;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/** Edits a number as text; saving checks the min/max facets. */
public class BFloatFE extends BWbFieldEditor
{
  public BFloatFE()
  {
    linkTo(text, BTextEditor.textModified, setModified);
    setContent(text);
  }

  protected void doLoadValue(BObject v, Context cx)
  {
    BNumber n = (BNumber)v;
    text.setText(n instanceof BInteger || n instanceof BLong ? String.valueOf(n.getLong()) : String.valueOf(n.getDouble()));
  }

  protected BObject doSaveValue(BObject v, Context cx) throws Exception
  {
    BNumber n;
    try { n = (BNumber)((BSimple)v).decodeFromString(text.getText().trim()); }
    catch (Exception e) { throw new CannotSaveException("not a number: " + text.getText()); }
    BObject min = cx == null ? null : cx.getFacet("min"), max = cx == null ? null : cx.getFacet("max");
    if (min instanceof BNumber && n.getDouble() < ((BNumber)min).getDouble() || max instanceof BNumber && n.getDouble() > ((BNumber)max).getDouble())
      throw new CannotSaveException(text.getText() + " is out of range " + min + " - " + max);
    return n;
  }

  protected void doSetReadonly(boolean ro) { text.setEditable(!ro); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFloatFE.class);

  private final BTextField text = new BTextField("", 10);
}

/*
 * Edits just the numeric value of a BStatusNumeric with the float editor. Loading hands the float
 * editor a BDouble made from the value, and saving writes the edited double back into the same
 * status numeric.
 */
package com.belroro.niagaratenantbilling.ui.fieldeditor;

import com.tridium.workbench.fieldeditors.BFloatFE;

import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BDouble;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BStatusNumericFE is used for editing the value of a status numeric.
 */
public final class BStatusNumericFE
  extends BFloatFE
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatusNumericFE.class);

////////////////////////////////////////////////////////////////
// BFloatFE
////////////////////////////////////////////////////////////////

  @Override
  protected void doLoadValue(BObject value, Context cx)
  {
    BStatusNumeric n = (BStatusNumeric)value;
    super.doLoadValue(BDouble.make(n.getValue()), cx);
  }

  @Override
  protected BObject doSaveValue(BObject value, Context cx)
    throws Exception
  {
    // The status numeric passed in is changed in place and returned, so the caller gets back the
    // same instance with only its value replaced.
    BStatusNumeric n = (BStatusNumeric)value;
    BDouble d = (BDouble)super.doSaveValue(BDouble.make(n.getValue()), cx);
    n.setValue(d.getDouble());
    return n;
  }
}

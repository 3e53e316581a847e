package com.belroro.niagaratenantbilling.ui.manager;

import com.belroro.niagaratenantbilling.utility.BUtility;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Manager used to display a table of {@link BUtility} and the
 * sub-types.
 *
 */
public final class BUtilityManager extends BDetailsManager
{
    @Override
    public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BUtilityManager.class);
  
  @Override
  protected Type getComponentNewType()
  {
      return BUtility.TYPE;
  }
}

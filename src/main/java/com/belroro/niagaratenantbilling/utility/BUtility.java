/*
 * Defines a billing component, built on BDetails, that may be placed only under a utility group or
 * a meter, and shows a fixed module icon.
 */
package com.belroro.niagaratenantbilling.utility;

import com.belroro.niagaratenantbilling.BDetails;
import com.belroro.niagaratenantbilling.meter.BMeter;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BUtility extends BDetails
{
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUtility.class);

  @Override
  public boolean isParentLegal(BComponent parent)
  {
    // A null parent fails both instanceof tests, so it is rejected like any other parent type.
    return parent instanceof BUtilityGroup || parent instanceof BMeter;
  }

  public BIcon getIcon() { return icon; }

  private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/utility.png");
}

/*
 * Component type that only registers its own Type and inherits all behaviour from
 * BTenantBillingComponent, serving as a folder for meters.
 */
package com.belroro.niagaratenantbilling.meter;

import com.belroro.niagaratenantbilling.BTenantBillingComponent;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A Branch directory type for Meters.
 */
public final class BMeterGroup
	extends BTenantBillingComponent
{
  @Override
  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BMeterGroup.class);

}

/*
 * Defines a component that holds a timed meter schedule group in a property, reached through the
 * typed getter and setter, and may sit only directly under the tenant billing service.
 */
package com.belroro.niagaratenantbilling.utility;

import com.belroro.niagaratenantbilling.BTenantBillingComponent;
import com.belroro.niagaratenantbilling.BTenantBillingService;
import com.belroro.niagaratenantbilling.meter.BTimedMeterScheduleGroup;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BUtilityGroup extends BTenantBillingComponent
{
  /**
   * Zero means no slot flags are set, and the schedule group instance serves as the default value.
   */
  public static final Property timedMeterSchedules = newProperty(0, new BTimedMeterScheduleGroup(), null);
  public BTimedMeterScheduleGroup getTimedMeterSchedules() { return (BTimedMeterScheduleGroup)get(timedMeterSchedules); }
  /**
   * Passing a null context means the set carries no extra context.
   */
  public void setTimedMeterSchedules(BTimedMeterScheduleGroup v) { set(timedMeterSchedules, v, null); }

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUtilityGroup.class);

  @Override
  public boolean isParentLegal(BComponent parent)
  {
    return parent instanceof BTenantBillingService;
  }

  public BIcon getIcon() { return icon; }

  private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/utilityGroup.png");
}

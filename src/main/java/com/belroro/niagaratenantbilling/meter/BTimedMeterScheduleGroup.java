/*
 * Container that holds a default BTimedMeterSchedule slot. It is only legal under a BUtilityGroup,
 * and BTimedMeterSchedule in turn accepts only this group as its parent. This fixes the nesting as
 * utility group, then schedule group, then schedule.
 */
package com.belroro.niagaratenantbilling.meter;

import com.belroro.niagaratenantbilling.BTenantBillingComponent;
import com.belroro.niagaratenantbilling.utility.BUtilityGroup;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTimedMeterScheduleGroup is the Component for holding timed meter schedules for meter tracking.
 *
 *
 */
public final class BTimedMeterScheduleGroup
        extends BTenantBillingComponent {
    // DefaultTimedMeterSchedule
    public static final Property defaultTimedMeterSchedule = newProperty(0, new BTimedMeterSchedule(), null);

    public BTimedMeterSchedule getDefaultTimedMeterSchedule() {
        return (BTimedMeterSchedule) get(defaultTimedMeterSchedule);
    }

    public void setDefaultTimedMeterSchedule(BTimedMeterSchedule v) {
        set(defaultTimedMeterSchedule, v, null);
    }

    //  Type management
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BTimedMeterScheduleGroup.class);

    @Override
    public boolean isParentLegal(BComponent parent) {
        // Placement anywhere other than a BUtilityGroup is rejected.
        return (parent instanceof BUtilityGroup);
    }

    //  BIcon
    public BIcon getIcon() {
        return icon;
    }

    private static final BIcon icon = BIcon.std("schedule.png");
}

/*
 * Wraps a numeric schedule of rates per hour and a Px view used to display it, both in hidden
 * slots. On start it locks the schedule's expired-event cleanup off. It may only sit inside a
 * BTimedMeterScheduleGroup.
 */
package com.belroro.niagaratenantbilling.meter;

import com.belroro.niagaratenantbilling.BTenantBillingComponent;

import javax.baja.agent.BPxView;
import javax.baja.naming.BOrd;
import javax.baja.schedule.BControlSchedule;
import javax.baja.schedule.BNumericSchedule;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BTimedMeterSchedule is the Component for holding timed meter schedules for meter tracking.
 *
 */
public final class BTimedMeterSchedule
        extends BTenantBillingComponent {
    // RatePerHourSchedule
    public static final Property ratePerHourSchedule = newProperty(Flags.HIDDEN, new BNumericSchedule(), null);

    public BNumericSchedule getRatePerHourSchedule() {
        return (BNumericSchedule) get(ratePerHourSchedule);
    }

    public void setRatePerHourSchedule(BNumericSchedule v) {
        set(ratePerHourSchedule, v, null);
    }

    // ScheduleView
    public static final Property scheduleView = newProperty(Flags.HIDDEN, new BPxView(BOrd.make("module://niagaraTenantBilling/res/timedContractScheduleView.px")), null);

    public BPxView getScheduleView() {
        return (BPxView) get(scheduleView);
    }

    public void setScheduleView(BPxView v) {
        set(scheduleView, v, null);
    }

    //  Type management
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BTimedMeterSchedule.class);

    @Override
    public void started() {
        BNumericSchedule schedule = getRatePerHourSchedule();
        // Adds HIDDEN and READONLY to the cleanup slot's existing flags so the setting is hidden
        // and cannot be edited. It then sets the value false, so past rate events stay in the
        // schedule.
        schedule.setFlags(BControlSchedule.cleanupExpiredEvents, schedule.getFlags(BControlSchedule.cleanupExpiredEvents) | Flags.HIDDEN | Flags.READONLY);
        schedule.setCleanupExpiredEvents(false);
    }

    @Override
    public boolean isParentLegal(BComponent parent) {
        // Any other parent, including null, is refused.
        return (parent instanceof BTimedMeterScheduleGroup);
    }

    //  BIcon
    public BIcon getIcon() {
        return icon;
    }

    private static final BIcon icon = BIcon.std("schedule.png");
}

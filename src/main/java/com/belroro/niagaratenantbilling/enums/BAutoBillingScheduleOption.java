package com.belroro.niagaratenantbilling.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BAutoBillingScheduleOption
    extends BFrozenEnum
{

    //Auto Billing Schedule Options
    public static final int AUTO_BILLING_SCHEDULE_NONE = 0;
    public static final int AUTO_BILLING_SCHEDULE_MONTHLY = 1;
    public static final int AUTO_BILLING_SCHEDULE_CUSTOM = 2;

    
    /** Constant for autoBillingScheduleNone. **/
    public static final BAutoBillingScheduleOption autoBillingScheduleNone =
        new BAutoBillingScheduleOption(AUTO_BILLING_SCHEDULE_NONE);

    /** Constant for autoBillingScheduleMonthly. **/
    public static final BAutoBillingScheduleOption autoBillingScheduleMonthly =
        new BAutoBillingScheduleOption(AUTO_BILLING_SCHEDULE_MONTHLY);
    
    /** Constant for autoBillingScheduleCustom. **/
    public static final BAutoBillingScheduleOption autoBillingScheduleCustom =
        new BAutoBillingScheduleOption(AUTO_BILLING_SCHEDULE_CUSTOM);
    
    
    /** Return Sys static Type instance. **/
    public javax.baja.sys.Type getType() { return TYPE; }

    /** Static type for this class. **/
    public static final Type TYPE = Sys.loadType(BAutoBillingScheduleOption.class);

    /** Factory method with ordinal. **/
    public static BAutoBillingScheduleOption make(int ordinal) {
        return (BAutoBillingScheduleOption)autoBillingScheduleNone.getRange().get(ordinal, false);
    }

    /** Factory method with tag. **/
    public static BAutoBillingScheduleOption make(String tag) {
        return (BAutoBillingScheduleOption)autoBillingScheduleNone.getRange().get(tag);
    }

    /**
     * Private constructor.
     */
    private BAutoBillingScheduleOption(int ordinal) {
        super(ordinal);
    }
    
}

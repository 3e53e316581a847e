package com.belroro.niagaratenantbilling.enums;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BAutoBillingScheduleMonthlyOption
    extends BFrozenEnum
{

    //Auto Billing Monthly Options
    public static final int AUTO_BILLING_MONTHLY_LAST_WEEKDAY = 0;
    public static final int AUTO_BILLING_MONTHLY_DAY = 1;
    
    /** Constant for autoBillingMonthlyLastWeekday. **/
    public static final BAutoBillingScheduleMonthlyOption autoBillingMonthlyLastWeekday =
        new BAutoBillingScheduleMonthlyOption(AUTO_BILLING_MONTHLY_LAST_WEEKDAY);

    /** Constant for autoBillingMonthlyDay. **/
    public static final BAutoBillingScheduleMonthlyOption autoBillingMonthlyDay =
        new BAutoBillingScheduleMonthlyOption(AUTO_BILLING_MONTHLY_DAY);
    

    /** Return Sys static Type instance. **/
    public javax.baja.sys.Type getType() { return TYPE; }

    /** Static type for this class. **/
    public static final Type TYPE = Sys.loadType(BAutoBillingScheduleMonthlyOption.class);

    /** Factory method with ordinal. **/
    public static BAutoBillingScheduleMonthlyOption make(int ordinal) {
        return (BAutoBillingScheduleMonthlyOption)autoBillingMonthlyLastWeekday.getRange().get(ordinal, false);
    }

    /** Factory method with tag. **/
    public static BAutoBillingScheduleMonthlyOption make(String tag) {
        return (BAutoBillingScheduleMonthlyOption)autoBillingMonthlyLastWeekday.getRange().get(tag);
    }

    /**
     * Private constructor.
     */
    private BAutoBillingScheduleMonthlyOption(int ordinal) {
        super(ordinal);
    }
    
}

package com.belroro.niagaratenantbilling.ui.scheduler;

import com.tridium.schedule.ui.BScheduler;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * This class is extended from Baja's BScheduler and hides its save and
 * refresh buttons.
 */
public final class BSchedulerEx extends BScheduler 
{
    /**
     * The type of this object
     */
    public Type getType() { return TYPE; }
    
    /**
     * The TYPE object for this class
     */
    public static final Type TYPE = Sys.loadType(BSchedulerEx.class);

    public BSchedulerEx()
    {
        btnSave.setVisible(false);
        btnRefresh.setVisible(false);
    }
}

/*
 * Gathers static helpers shared across the tenant billing module. These cover spy dumps of
 * components to HTML files, the naming rule for contract meter histories, name escaping for BQL
 * filters, and hiding the billing menu agent on proxy components. Agent hiding depends on a static
 * workbench-profile flag, set through setTenantBillingWbProfileActive and read by processAgents.
 * The class also holds the module logger, day-boundary times and audit operation names.
 */
package com.belroro.niagaratenantbilling.util;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.file.FilePath;
import javax.baja.history.BHistoryId;
import javax.baja.naming.SlotPath;
import javax.baja.spy.SpyWriter;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BTime;

public final class TenantBillingToolkit
{
    private TenantBillingToolkit()
    {
        //don't allow instantiation
    }

    public static final void dump(BComplex comp)
    {
        try
        {
            // The dump file is named after the component, with an .html extension, in a fixed
            // directory; the writer is closed by try-with-resources.
            File f = new File("c:\\compdump\\" + comp.getName()+".html");

            try (PrintWriter writer = new PrintWriter(new FileWriter(f)))
            {
                SpyWriter spyWriter = new SpyWriter(writer,    new FilePath("!") );

                comp.spy(spyWriter);
            }

        }
        catch ( Exception e )
        {
            // Any failure, such as a missing directory, is logged as a warning and not rethrown.
            log.log( Level.WARNING, "Error spying on component...", e );
        }
    }
    
    public static BHistoryId getMeterHistoryId(String tenantId, String contractName)
    {
        // For tenant "T3" and contract "Main", the history is "Main_meter" under device "T3";
        // BTenant builds rename targets with this same method.
        return BHistoryId.make(tenantId, contractName + "_meter");
    }

    public static String filterNameForBql(String name)
    {
        return SlotPath.escape(name);
    }
    
    public static void processAgents( BComponent comp, AgentList list )
    {
        // hide the tenant billing menu agent on proxies unless the tenant billing profile is active
        if( comp.isMounted() && comp.getComponentSpace().isProxyComponentSpace() && !tenantBillingProfileActive )
        {
            // Iterates over the array taken from the list, so removing entries does not disturb
            // the loop.
            AgentInfo[] infos = list.list();
            for( int i=0; i<infos.length; ++i  )
            {
                if( infos[i].getAgentType().toString().equals("niagaraTenantBilling:TenantBillingComponentMenuAgent") )
                {
                    list.remove( infos[i] );
                }
            }   
        }
    }
    
    public static void setTenantBillingWbProfileActive( boolean b )
    {
        // A single static flag, so it applies to every component in this VM.
        tenantBillingProfileActive = b;
    }
    
    /**
     * False by default, so the menu agent stays hidden on proxies until the profile sets it.
     */
    private static boolean tenantBillingProfileActive = false;
    
    public final static Logger log = Logger.getLogger("niagaraTenantBilling");
    
    /**
     * The last millisecond of a day, paired with START_DAY_TIME to span a whole day.
     */
    public static final BTime END_DAY_TIME = BTime.make( 23, 59, 59 , 999 );
    public static final BTime START_DAY_TIME = BTime.make( 0, 0, 0 , 0 );
    
    public static final String INVOICE_GENERATION_AUDIT_OPERATION = "invoiceGenerationOk";
    public static final String INVOICE_GENERATION_FAILURE_AUDIT_OPERATION = "invoiceGenerationFailed";
}

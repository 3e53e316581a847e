/*
 * Represents one tenant: an account number, an auto-billing profile ord and a read-only id. On
 * start, a tenant without an id gets one built from a counter kept by the tenant billing service.
 * When a contract slot on the tenant is renamed, the tenant renames that contract's invoice and
 * meter histories on the service's worker thread. As an invoice filter, it selects invoices whose
 * parent name matches this tenant's escaped name.
 */
package com.belroro.niagaratenantbilling.tenant;

import com.belroro.niagaratenantbilling.BTenantBillingService;
import com.belroro.niagaratenantbilling.BUserDetails;
import com.belroro.niagaratenantbilling.contract.BContract;
import com.belroro.niagaratenantbilling.invoice.BIInvoiceFilter;
import com.belroro.niagaratenantbilling.invoice.BInvoiceInfo;
import com.belroro.niagaratenantbilling.owner.BOwner;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import javax.baja.agent.AgentList;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTenant
        extends BUserDetails
        implements BIInvoiceFilter {
    
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  
  public static final Property autoBillingProfile = newProperty(0, BOrd.NULL, BFacets.make("fieldEditor", BString.make("niagaraTenantBilling:TenantAutoBillingProfileFE")));
  
  public BOrd getAutoBillingProfile() { return (BOrd)get(autoBillingProfile); }
  public void setAutoBillingProfile(BOrd v) { set(autoBillingProfile, v, null); }
  
  /**
   * Defaults to the string "0", not to an empty string.
   */
  public static final Property accountNumber = newProperty(0, "0", null);
  
  public String getAccountNumber() { return getString(accountNumber); }
  public void setAccountNumber(String v) { setString(accountNumber, v, null); }
  
  
  
  /**
   * Read-only, so users cannot edit it. DEFAULT_ON_CLONE resets a copy to the empty default, so
   * doStarted gives the copy a fresh id.
   */
  public static final Property id = newProperty(Flags.READONLY | Flags.DEFAULT_ON_CLONE, "", null);
  
  public String getId() { return getString(id); }
  public void setId(String v) { setString(id, v, null); }
  

  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BTenant.class);
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    
    @Override
    public void doStarted() 
        throws Exception
    {
        // Only an empty id is replaced, so an id assigned on an earlier start survives restarts.
        // If the service returns 12, the id becomes "T12".
        if (getId().length() <= 0) {
            BTenantBillingService service = (BTenantBillingService)Sys.getService(BTenantBillingService.TYPE);
            setId(ID_PREFIX + service.getNewTenantId());
        }
    }
    
    /**
     * @return true if the specified parent component is legal.
     */
    @Override
    public boolean isParentLegal(BComponent parent) {
        // A tenant may sit under an owner or under invoice info; any other parent is refused.
        return parent instanceof BOwner || parent instanceof BInvoiceInfo;
    }

    @Override
    public BIcon getIcon() {
        return icon;
    }

    /**
     * toTop moves an agent to the head of the list, so the later call wins: ContractManager ends
     * up first and InvoiceHistoryManager second.
     */
    @Override
    protected AgentList doAgents( AgentList list, Context cx )
    {
        list.toTop("niagaraTenantBilling:InvoiceHistoryManager");
        list.toTop("niagaraTenantBilling:ContractManager");
        
        return list;
    }
    
    @Override
    public void renamed( Property property, String oldName, Context context )
    {
        // Ignores renames while the component is not running, and renames of any slot that is not
        // a contract.
        if( !isRunning() || !property.getType().is( BContract.TYPE ) ) return;
        
        BTenantBillingService service = (BTenantBillingService)Sys.getService(BTenantBillingService.TYPE);

        // rename the contract's invoice and meter histories off the component thread
        service.getWorker().post( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        BHistoryService histService = (BHistoryService)Sys.getService(BHistoryService.TYPE);
                        BHistoryDatabase db = histService.getDatabase();
                        try (HistoryDatabaseConnection conn = db.getDbConnection( null ))
                        {
                            // Looks up the invoice history by the old name, since the history
                            // still carries it; the device part is this tenant's id.
                            BIHistory invoiceHistory = conn.getHistory( BHistoryId.make( getId(), oldName) );
                            if( invoiceHistory != null )
                            {
                               // The new history name is the contract's new slot name.
                               conn.renameHistory( invoiceHistory .getId(), property.getName() );
                            }
                            
                            // The meter history is named with the "_meter" suffix, so renaming
                            // contract "A" to "B" turns "A_meter" into "B_meter". A history that
                            // does not exist is skipped.
                            BIHistory meterHistory = conn.getHistory( TenantBillingToolkit.getMeterHistoryId( getId(), oldName ) );
                            if( meterHistory != null )
                            {
                                conn.renameHistory( meterHistory.getId(), TenantBillingToolkit.getMeterHistoryId( getId(), property.getName() ).getHistoryName() );
                            }
                        }
                    }
                });
    }

    @Override
    public String getInvoiceFilter()
    {
        // Escaping keeps the name in slot-path form, so it matches the stored parent name inside
        // the quoted BQL literal; for example "Unit 1" becomes "Unit$201".
        return "parent.name = '" + TenantBillingToolkit.filterNameForBql( getName() ) + "'";
    }

    
    private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/tenant.png");
    
    private static final String ID_PREFIX = "T";

}

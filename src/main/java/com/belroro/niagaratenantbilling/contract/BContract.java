package com.belroro.niagaratenantbilling.contract;

import com.belroro.niagaratenantbilling.BTenantBillingStatusEnabledComponent;
import com.belroro.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.belroro.niagaratenantbilling.invoice.BIInvoiceFilter;
import com.belroro.niagaratenantbilling.invoice.BInvoiceInfo;
import com.belroro.niagaratenantbilling.invoice.InvoiceHistoryData;
import com.belroro.niagaratenantbilling.meter.BMeter;
import com.belroro.niagaratenantbilling.meter.BMeterList;
import com.belroro.niagaratenantbilling.tenant.BTenant;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.logging.Level;

import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;
import javax.baja.naming.UnresolvedException;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;
import javax.baja.util.Lexicon;

/**
 * BContract is a container for the general configuration and tax information of the contract.
 *
 **/
public final class BContract
    extends BTenantBillingStatusEnabledComponent
    implements BIInvoiceFilter
{

    /** Facets shared by the numeric fee properties. */
    private static final BFacets DEFAULT_FACETS = BFacets.make("min", BDouble.make(0.0), "precision", BInteger.make(4),
        "fieldEditor", BString.make("niagaraTenantBilling:StatusNumericFE"));

    ///////////////////////////////////////////////////////////////////////////
    // Property - lastOkTime
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Slot for the lastOkTime.
     * Last time the contract was "ok"
     */
    public static final Property lastOkTime = newProperty(2051, BAbsTime.NULL, null);

    /**
     * Get the lastOkTime property.
     * Last time the contract was "ok"
     */
    public BAbsTime getLastOkTime() {
        return (BAbsTime) get(lastOkTime);
    }

    /**
     * Set the lastOkTime property.
     * Last time the contract was "ok"
     */
    public void setLastOkTime(BAbsTime v) {
        set(lastOkTime, v, null);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Property - lastFailureTime
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Slot for the lastFailureTime.
     * Last time the contract reported a failure
     */
    public static final Property lastFailureTime = newProperty(2051, BAbsTime.NULL, null);

    /**
     * Get the lastFailureTime property.
     * Last time the contract reported a failure
     */
    public BAbsTime getLastFailureTime() {
        return (BAbsTime) get(lastFailureTime);
    }

    /**
     * Set the lastFailureTime property.
     * Last time the contract reported a failure
     */
    public void setLastFailureTime(BAbsTime v) {
        set(lastFailureTime, v, null);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Property - lastFailureCause
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Slot for the lastFailureCause.
     * Last failure cause
     */
    public static final Property lastFailureCause = newProperty(2051, "", null);

    /**
     * Get the lastFailureCause property.
     * Last failure cause
     */
    public String getLastFailureCause() {
        return getString(lastFailureCause);
    }

    /**
     * Set the lastFailureCause property.
     * Last failure cause
     */
    public void setLastFailureCause(String v) {
        setString(lastFailureCause, v, null);
    }

    ///////////////////////////////////////////////////////////////////////////
    // General Properties
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Slot for the description property.
     */
    public static final Property description = newProperty(0, "", null);

    /**
     * Get the description property.
     * @see BContract#description
     */
    public String getDescription() { return getString(description); }

    /**
     * Set the description property.
     * @see BContract#description
     */
    public void setDescription(String v) { setString(description, v, null); }

    /**
     * Slot for the currency property.
     */
    public static final Property currency = newProperty(0, "$", null);

    /**
     * Get the currency property.
     * @see BContract#currency
     */
    public String getCurrency() { return getString(currency); }

    /**
     * Set the currency property.
     * @see BContract#currency
     */
    public void setCurrency(String v) { setString(currency, v, null); }

    ///////////////////////////////////////////////////////////////////////////
    // Tax Properties
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Slot for the includeTax property.
     */
    public static final Property includeTax = newProperty(0, true, BFacets.makeBoolean("yes", "no"));

    /**
     * Get the includeTax property.
     * @see BContract#includeTax
     */
    public boolean getIncludeTax() { return getBoolean(includeTax); }

    /**
     * Set the includeTax property.
     * @see BContract#includeTax
     */
    public void setIncludeTax(boolean v) { setBoolean(includeTax, v, null); }

    private static final BFacets taxRateFacets = BFacets.make(DEFAULT_FACETS, 
        BFacets.makeNumeric(BUnit.getUnit("percent"), BInteger.make(2),
            BDouble.make(0), BDouble.POSITIVE_INFINITY));
    
    /**
     * Slot for the taxRatePercentage property.
     */
    public static final Property taxRatePercentage = newProperty(0, new BStatusNumeric(), taxRateFacets);

    /**
     * Get the taxRatePercentage property.
     * @see BContract#taxRatePercentage
     */
    public BStatusNumeric getTaxRatePercentage() { return (BStatusNumeric) get(taxRatePercentage); }

    /**
     * Set the taxRatePercentage property.
     * @see BContract#taxRatePercentage
     */
    public void setTaxRatePercentage(BStatusNumeric v) { set(taxRatePercentage, v, null); }

    /**
     * Slot for the applyTaxToFees property.
     */
    public static final Property applyTaxToFees = newProperty(0, true, BFacets.makeBoolean("yes", "no"));

    /**
     * Get the applyTaxToFees property.
     * @see BContract#applyTaxToFees
     */
    public boolean getApplyTaxToFees() { return getBoolean(applyTaxToFees); }

    /**
     * Set the applyTaxToFees property.
     * @see BContract#applyTaxToFees
     */
    public void setApplyTaxToFees(boolean v) { setBoolean(applyTaxToFees, v, null); }

    //////////////////////////////////////////////////////////////////
    // Miscellaneous Property
    //////////////////////////////////////////////////////////////////

    /**
     * Slot for the managementFee property.
     */
    public static final Property managementFee = newProperty(0, new BStatusNumeric(), DEFAULT_FACETS);

    /**
     * Get the managementFee property.
     * @see BContract#managementFee
     */
    public BStatusNumeric getManagementFee() { return (BStatusNumeric) get(managementFee); }

    /**
     * Set the managementFee property.
     * @see BContract#managementFee
     */
    public void setManagementFee(BStatusNumeric v) { set(managementFee, v, null); }

    /**
     * Slot for the facilitiesImprovementFee property.
     */
    public static final Property facilitiesImprovementFee = newProperty(0, new BStatusNumeric(), DEFAULT_FACETS);

    /**
     * Get the facilitiesImprovementFee property.
     * @see BContract#facilitiesImprovementFee
     */
    public BStatusNumeric getFacilitiesImprovementFee() { return (BStatusNumeric) get(facilitiesImprovementFee); }

    /**
     * Set the facilitiesImprovementFee property.
     * @see BContract#facilitiesImprovementFee
     */
    public void setFacilitiesImprovementFee(BStatusNumeric v) { set(facilitiesImprovementFee, v, null); }

    /**
     * Slot for the surcharge property.
     */
    public static final Property surcharge = newProperty(0, new BStatusNumeric(), DEFAULT_FACETS);

    /**
     * Get the surcharge property.
     * @see BContract#surcharge
     */
    public BStatusNumeric getSurcharge() { return (BStatusNumeric) get(surcharge); }

    /**
     * Set the surcharge property.
     * @see BContract#surcharge
     */
    public void setSurcharge(BStatusNumeric v) { set(surcharge, v, null); }

    //////////////////////////////////////////////////////////////////
    // Template Property
    //////////////////////////////////////////////////////////////////

    public static final Property template = newProperty(0, BOrd.NULL,
        BFacets.make(
            "fieldEditor", BString.make("niagaraTenantBilling:DualComponentOrdFE"),
            "parentType", BString.make("niagaraTenantBilling:TemplateGroup"), 
            "childType", BString.make("niagaraTenantBilling:Template")));

    /**
     * Get the template property.
     * @see BContract#template
     */
    public BOrd getTemplate() { return (BOrd) get(template); }

    /**
     * Set the template property.
     * @see BContract#template
     */
    public void setTemplate(BOrd v) { set(template, v, null); }

    //////////////////////////////////////////////////////////////////
    // Meters Property
    //////////////////////////////////////////////////////////////////

    /**
     * Slot for the meters property.
     */
    public static final Property meters = newProperty(0, BMeterList.DEFAULT, null);

    /**
     * Get the meters property.
     * @see BContract#meters
     */
    public BMeterList getMeters() { return (BMeterList) get(meters); }

    /**
     * Set the meters property.
     * @see BContract#meters
     */
    public void setMeters(BMeterList v) { set(meters, v, null); }

    // Topics

    /**
     * Slot for the <b>invoiceGenerated</b> topic.
     */
    public static final Topic invoiceGenerated = newTopic(0, null);

    /**
     * Fire (post) an <b>invoiceGenerated</b> event.
     * @param event to send upon firing; may be null.
     */
    public void fireInvoiceGenerated(BString event)
    {
        fire(invoiceGenerated, event, null);
    }

    /** Return Sys static Type instance. */
    public javax.baja.sys.Type getType() { return TYPE; }

    /** Static type for this class. */
    public static final Type TYPE = Sys.loadType(BContract.class);

    /** Validate valid parent types. */
    public boolean isParentLegal(BComponent p)
    {
        return p instanceof BTenant || p instanceof BInvoiceInfo;            
    }
    
    /** Return default icon. */
    public BIcon getIcon() { return icon; }

    public static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/contract.png");

    /** Agents: invoice history manager and property sheet on top. */
    protected AgentList doAgents(AgentList list, Context cx) {
        list.toTop("niagaraTenantBilling:InvoiceHistoryManager");
        list.toTop("workbench:PropertySheet");
        return list;
    }
    
    /**
     * This method will add contract specific data to the passed in InvoiceHistoryData.
     * @throws Exception if the data cannot be calculated for any reason.
     */
    public void addInvoiceData(InvoiceHistoryData data, Lexicon lex) throws Exception {
        BInvoiceHistoryRecord invoice = data.getInvoiceRecord();
        invoice.setContractOrd(getHandleOrd());
        invoice.setCurrency(getCurrency());
        invoice.setIncludeTax(getIncludeTax());
        invoice.setTaxRatePercentage(getTaxRatePercentage().getValue());
        invoice.setManagementFee(getManagementFee().getValue());
        invoice.setFacilitiesImprovementFee(getFacilitiesImprovementFee().getValue());
        invoice.setSurcharge(getSurcharge().getValue());
        BFacets taxFacets = BFacets. make("applyTaxToFees", getApplyTaxToFees());
        invoice.setData(BFacets.make(invoice.getData(), taxFacets));
        
        BAbsTime startDateTime = invoice.getStartDate();
        BAbsTime endDateTime = invoice.getEndDate().nextDay(); // we are going to bump the end date up a day so that our check will be <
        BOrd[] meterOrds = getMeters().getOrdList().toArray();
        BDouble[] percentages = getMeters().getDoubles();
        
        if (meterOrds.length == 0) throw new Exception(lex.getText("invoicejob.noMetersFound") + ": " + toPathString());
        
        for(int i = 0; i < meterOrds.length; i ++) {
            if (!meterOrds[i].isNull()) {
                BMeter meter = null;
                try {
                    meter = (BMeter) meterOrds[i].resolve(this).get();
                } catch (UnresolvedException e) {
                    throw new Exception(lex.getText("invoicejob.unresolvedMeter") + ": " + meterOrds[i]);
                }
                if (meter.getStatus().isDisabled()) throw new Exception(lex.getText("invoicejob.meterDisabled") + ": " + meter.toPathString());
                if(TenantBillingToolkit.log.isLoggable(Level.FINE)) TenantBillingToolkit.log.fine("Processing " + getName() + " - " + meter.getName());
                meter.calcInvoiceData(data, startDateTime, endDateTime, percentages[i].getDouble(), lex);
            } 
        }
    }
   
    /**
     * Returns the BQL filter matching this contract's name and its tenant's name.
     */
    @Override
    public String getInvoiceFilter() {
        StringBuffer buff = new StringBuffer();
        buff.append("(name = '");
        buff.append(TenantBillingToolkit.filterNameForBql(getName()));
        buff.append("' and parent.name = '");
        buff.append(TenantBillingToolkit.filterNameForBql(((BTenant) getParent()).getName()));
        buff.append("')");
        return buff.toString();
    }
}

/*
 * Builds a read-only snapshot of one invoice for a px page to display. Every slot here is
 * transient. The component expects make() to have set its record before it starts. started() then
 * resolves the record's contract, copies the contract, tenant, owner and the template's px file,
 * and scans the tenant/contract meter history for records with the same invoice reference. It
 * attaches the first matching record to a copy of each resolved meter, sums usage and charges per
 * meter type, and computes tax and a grand total. getSlotFacets formats the totals from the
 * separator flags and stored facets. A linger timer removes the component after 25 seconds with no
 * subscriber. Subscribing cancels the timer, and losing every subscriber restarts it.
 */
package com.belroro.niagaratenantbilling.invoice;

import com.belroro.niagaratenantbilling.BTenantBillingService;
import com.belroro.niagaratenantbilling.contract.BContract;
import com.belroro.niagaratenantbilling.enums.BMeterType;
import com.belroro.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.belroro.niagaratenantbilling.history.BMeterHistoryRecord;
import com.belroro.niagaratenantbilling.meter.BMeter;
import com.belroro.niagaratenantbilling.meter.BMeterGroup;
import com.belroro.niagaratenantbilling.owner.BOwner;
import com.belroro.niagaratenantbilling.template.BTemplate;
import com.belroro.niagaratenantbilling.tenant.BTenant;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;
import com.belroro.niagaratenantbilling.utility.BUtility;

import java.util.HashMap;
import java.util.logging.Level;

import javax.baja.agent.BPxView;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.naming.BOrdList;
import javax.baja.naming.BatchResolve;
import javax.baja.naming.SlotPath;
import javax.baja.nre.util.Array;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Cursor;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.BNameMap;

/**
 * Contains data about an InvoiceRecord, Contract, Tenant, Owner, and Meters. The InvoiceInfo object is used primarily
 * for the InvoiceView (px page).
 */
public final class BInvoiceInfo extends BComponent {
    //region Properties
    public static final Property invoiceView = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, new BPxView(), null);
    /**
     * Every property is TRANSIENT, HIDDEN and OPERATOR, so nothing here is saved with the station
     * and all values are rebuilt by started(). This view starts empty and is replaced with a view
     * that carries only the contract template's px file.
     */
    public BPxView getInvoiceView() { return (BPxView)get(invoiceView); }
    public void setInvoiceView(BPxView v) { set(invoiceView, v, null); }

    /**
     * The record set by make(). started() overwrites its four precision settings from the invoice
     * group, and getSlotFacets reads its charge facets for every charge and tax slot.
     */
    public static final Property record = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, new BInvoiceHistoryRecord(), null);
    public BInvoiceHistoryRecord getRecord() { return (BInvoiceHistoryRecord)get(record); }
    public void setRecord(BInvoiceHistoryRecord v) { set(record, v, null); }

    /**
     * Replaced in started() by a copy of the contract that the record's contract ord resolves to.
     */
    public static final Property contract = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, new BContract(), null);
    public BContract getContract() { return (BContract) get(contract); }
    public void setContract(BContract v) { set(contract, v, null); }

    /**
     * Holds a copy of the contract's parent tenant with its dynamic children removed.
     */
    public static final Property tenant = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, new BTenant(), null);
    public BTenant getTenant() { return (BTenant) get(tenant); }
    public void setTenant(BTenant v) { set(tenant, v, null); }

    /**
     * Holds a copy of the tenant's parent owner with its dynamic children removed.
     */
    public static final Property owner = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, new BOwner(), null);
    public BOwner getOwner() { return (BOwner) get(owner); }
    public void setOwner(BOwner v) { set(owner, v, null); }

    /**
     * Replaced in started() by a new group. It holds one copied meter per resolved contract meter
     * ord, plus a displayNames map keyed by each meter's slot name.
     */
    public static final Property meters = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, new BMeterGroup(), null);
    public BMeterGroup getMeters() { return (BMeterGroup) get(meters); }
    public void setMeters(BMeterGroup v) { set(meters, v, null); }

    /**
     * Defaults to true and is overwritten from the invoice group on start. When true, the usage
     * facets of each copied meter record become SHOW_SEP, and the usage total slots get SHOW_SEP
     * merged in.
     */
    public static final Property showUsageSeparator = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, true, null);
    public boolean getShowUsageSeparator() { return getBoolean(showUsageSeparator); }
    public void setShowUsageSeparator(boolean v) { setBoolean(showUsageSeparator, v, null); }

    /**
     * Defaults to true and is overwritten from the invoice group on start. When true, the charge
     * facets of each copied meter record become SHOW_SEP, and the charge and tax slots get
     * SHOW_SEP merged with the record's charge facets.
     */
    public static final Property showChargeSeparator = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, true, null);
    public boolean getShowChargeSeparator() { return getBoolean(showChargeSeparator); }
    public void setShowChargeSeparator(boolean v) { setBoolean(showChargeSeparator, v, null); }

    /**
     * Grand total returned by getTotal, after fees, adjustment and any tax.
     */
    public static final Property total = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotal() { return getDouble(total); }
    public void setTotal(double v) { setDouble(total, v, null); }

    /**
     * Each meter type has an In/Out/sum triple for usage and another for charge. In and Out hold
     * the summed in-hours and out-hours values of that type's attached records. The third value is
     * In plus Out. For example, in 120.5 and out 30.0 give 150.5.
     */
    public static final Property totalElectricInHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalElectricInHoursUsed() { return getDouble(totalElectricInHoursUsed); }
    public void setTotalElectricInHoursUsed(double v) { setDouble(totalElectricInHoursUsed, v, null); }

    public static final Property totalElectricOutHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalElectricOutHoursUsed() { return getDouble(totalElectricOutHoursUsed); }
    public void setTotalElectricOutHoursUsed(double v) { setDouble(totalElectricOutHoursUsed, v, null); }

    public static final Property totalElectricHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalElectricHoursUsed() { return getDouble(totalElectricHoursUsed); }
    public void setTotalElectricHoursUsed(double v) { setDouble(totalElectricHoursUsed, v, null); }

    /**
     * Charge sums add each record's charge after rounding it to cents. For example, charges of
     * 3.14159 and 2.006 become 3.14 and 2.01, so the sum is 5.15.
     */
    public static final Property totalElectricInHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalElectricInHoursCharge() { return getDouble(totalElectricInHoursCharge); }
    public void setTotalElectricInHoursCharge(double v) { setDouble(totalElectricInHoursCharge, v, null); }

    public static final Property totalElectricOutHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalElectricOutHoursCharge() { return getDouble(totalElectricOutHoursCharge); }
    public void setTotalElectricOutHoursCharge(double v) { setDouble(totalElectricOutHoursCharge, v, null); }

    public static final Property totalElectricCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalElectricCharge() { return getDouble(totalElectricCharge); }
    public void setTotalElectricCharge(double v) { setDouble(totalElectricCharge, v, null); }

    /**
     * Gas totals are filled only from meters whose type is gas, using the same rounding as the
     * electric totals.
     */
    public static final Property totalGasInHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalGasInHoursUsed() { return getDouble(totalGasInHoursUsed); }
    public void setTotalGasInHoursUsed(double v) { setDouble(totalGasInHoursUsed, v, null); }

    public static final Property totalGasOutHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalGasOutHoursUsed() { return getDouble(totalGasOutHoursUsed); }
    public void setTotalGasOutHoursUsed(double v) { setDouble(totalGasOutHoursUsed, v, null); }

    public static final Property totalGasHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalGasHoursUsed() { return getDouble(totalGasHoursUsed); }
    public void setTotalGasHoursUsed(double v) { setDouble(totalGasHoursUsed, v, null); }

    public static final Property totalGasInHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalGasInHoursCharge() { return getDouble(totalGasInHoursCharge); }
    public void setTotalGasInHoursCharge(double v) { setDouble(totalGasInHoursCharge, v, null); }

    public static final Property totalGasOutHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalGasOutHoursCharge() { return getDouble(totalGasOutHoursCharge); }
    public void setTotalGasOutHoursCharge(double v) { setDouble(totalGasOutHoursCharge, v, null); }

    public static final Property totalGasCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalGasCharge() { return getDouble(totalGasCharge); }
    public void setTotalGasCharge(double v) { setDouble(totalGasCharge, v, null); }

    /**
     * Outside-air-temp values are summed exactly like consumption values, from meters whose type
     * is outsideAirTemp. Their display facets come from outdoorairFacets.
     */
    public static final Property totalOutsideAirTempInHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalOutsideAirTempInHoursUsed() { return getDouble(totalOutsideAirTempInHoursUsed); }
    public void setTotalOutsideAirTempInHoursUsed(double v) { setDouble(totalOutsideAirTempInHoursUsed, v, null); }

    public static final Property totalOutsideAirTempOutHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalOutsideAirTempOutHoursUsed() { return getDouble(totalOutsideAirTempOutHoursUsed); }
    public void setTotalOutsideAirTempOutHoursUsed(double v) { setDouble(totalOutsideAirTempOutHoursUsed, v, null); }

    public static final Property totalOutsideAirTempHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalOutsideAirTempHoursUsed() { return getDouble(totalOutsideAirTempHoursUsed); }
    public void setTotalOutsideAirTempHoursUsed(double v) { setDouble(totalOutsideAirTempHoursUsed, v, null); }

    public static final Property totalOutsideAirTempInHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalOutsideAirTempInHoursCharge() { return getDouble(totalOutsideAirTempInHoursCharge); }
    public void setTotalOutsideAirTempInHoursCharge(double v) { setDouble(totalOutsideAirTempInHoursCharge, v, null); }

    public static final Property totalOutsideAirTempOutHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalOutsideAirTempOutHoursCharge() { return getDouble(totalOutsideAirTempOutHoursCharge); }
    public void setTotalOutsideAirTempOutHoursCharge(double v) { setDouble(totalOutsideAirTempOutHoursCharge, v, null); }

    public static final Property totalOutsideAirTempCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalOutsideAirTempCharge() { return getDouble(totalOutsideAirTempCharge); }
    public void setTotalOutsideAirTempCharge(double v) { setDouble(totalOutsideAirTempCharge, v, null); }

    /**
     * Sewer totals come from meters of type sewer only.
     */
    public static final Property totalSewerInHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalSewerInHoursUsed() { return getDouble(totalSewerInHoursUsed); }
    public void setTotalSewerInHoursUsed(double v) { setDouble(totalSewerInHoursUsed, v, null); }

    public static final Property totalSewerOutHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalSewerOutHoursUsed() { return getDouble(totalSewerOutHoursUsed); }
    public void setTotalSewerOutHoursUsed(double v) { setDouble(totalSewerOutHoursUsed, v, null); }

    public static final Property totalSewerHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalSewerHoursUsed() { return getDouble(totalSewerHoursUsed); }
    public void setTotalSewerHoursUsed(double v) { setDouble(totalSewerHoursUsed, v, null); }

    public static final Property totalSewerInHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalSewerInHoursCharge() { return getDouble(totalSewerInHoursCharge); }
    public void setTotalSewerInHoursCharge(double v) { setDouble(totalSewerInHoursCharge, v, null); }

    public static final Property totalSewerOutHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalSewerOutHoursCharge() { return getDouble(totalSewerOutHoursCharge); }
    public void setTotalSewerOutHoursCharge(double v) { setDouble(totalSewerOutHoursCharge, v, null); }

    public static final Property totalSewerCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalSewerCharge() { return getDouble(totalSewerCharge); }
    public void setTotalSewerCharge(double v) { setDouble(totalSewerCharge, v, null); }

    /**
     * Water totals come from meters of type water only.
     */
    public static final Property totalWaterInHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalWaterInHoursUsed() { return getDouble(totalWaterInHoursUsed); }
    public void setTotalWaterInHoursUsed(double v) { setDouble(totalWaterInHoursUsed, v, null); }

    public static final Property totalWaterOutHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalWaterOutHoursUsed() { return getDouble(totalWaterOutHoursUsed); }
    public void setTotalWaterOutHoursUsed(double v) { setDouble(totalWaterOutHoursUsed, v, null); }

    public static final Property totalWaterHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalWaterHoursUsed() { return getDouble(totalWaterHoursUsed); }
    public void setTotalWaterHoursUsed(double v) { setDouble(totalWaterHoursUsed, v, null); }

    public static final Property totalWaterInHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalWaterInHoursCharge() { return getDouble(totalWaterInHoursCharge); }
    public void setTotalWaterInHoursCharge(double v) { setDouble(totalWaterInHoursCharge, v, null); }

    public static final Property totalWaterOutHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalWaterOutHoursCharge() { return getDouble(totalWaterOutHoursCharge); }
    public void setTotalWaterOutHoursCharge(double v) { setDouble(totalWaterOutHoursCharge, v, null); }

    public static final Property totalWaterCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalWaterCharge() { return getDouble(totalWaterCharge); }
    public void setTotalWaterCharge(double v) { setDouble(totalWaterCharge, v, null); }

    /**
     * Other totals come from meters of type other only.
     */
    public static final Property totalOtherInHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalOtherInHoursUsed() { return getDouble(totalOtherInHoursUsed); }
    public void setTotalOtherInHoursUsed(double v) { setDouble(totalOtherInHoursUsed, v, null); }

    public static final Property totalOtherOutHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalOtherOutHoursUsed() { return getDouble(totalOtherOutHoursUsed); }
    public void setTotalOtherOutHoursUsed(double v) { setDouble(totalOtherOutHoursUsed, v, null); }

    public static final Property totalOtherHoursUsed = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalOtherHoursUsed() { return getDouble(totalOtherHoursUsed); }
    public void setTotalOtherHoursUsed(double v) { setDouble(totalOtherHoursUsed, v, null); }

    public static final Property totalOtherInHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalOtherInHoursCharge() { return getDouble(totalOtherInHoursCharge); }
    public void setTotalOtherInHoursCharge(double v) { setDouble(totalOtherInHoursCharge, v, null); }

    public static final Property totalOtherOutHoursCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalOtherOutHoursCharge() { return getDouble(totalOtherOutHoursCharge); }
    public void setTotalOtherOutHoursCharge(double v) { setDouble(totalOtherOutHoursCharge, v, null); }

    public static final Property totalOtherCharge = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTotalOtherCharge() { return getDouble(totalOtherCharge); }
    public void setTotalOtherCharge(double v) { setDouble(totalOtherCharge, v, null); }

    /**
     * Amount the tax rate is applied to. When applyTaxToFees is true it is usage plus all fees and
     * the adjustment, rounded to cents. Otherwise it is the usage charge alone.
     */
    public static final Property taxableSubtotal = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTaxableSubtotal() { return getDouble(taxableSubtotal); }
    public void setTaxableSubtotal(double v) { setDouble(taxableSubtotal, v, null); }

    /**
     * Tax rounded to cents. It stays 0 when the record does not include tax.
     */
    public static final Property tax = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, 0.0, null);
    public double getTax() { return getDouble(tax); }
    public void setTax(double v) { setDouble(tax, v, null); }

    /**
     * Stays BFacets.NULL until started() meets the first attached electric record, then holds that
     * record's value facets. getSlotFacets uses it for the three electric usage slots.
     */
    public static final Property electricFacets = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, BFacets.NULL, null);
    public BFacets getElectricFacets() { return (BFacets) get(electricFacets); }
    public void setElectricFacets(BFacets v) { set(electricFacets, v, null); }

    /**
     * Taken from the first attached gas record, like electricFacets.
     */
    public static final Property gasFacets = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, BFacets.NULL, null);
    public BFacets getGasFacets() { return (BFacets)get(gasFacets); }
    public void setGasFacets(BFacets v) { set(gasFacets, v, null); }

    /**
     * Taken from the first attached outsideAirTemp record and used for the outside-air-temp usage
     * slots.
     */
    public static final Property outdoorairFacets = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, BFacets.NULL, null);
    public BFacets getOutdoorairFacets() { return (BFacets)get(outdoorairFacets); }
    public void setOutdoorairFacets(BFacets v) { set(outdoorairFacets, v, null); }

    /**
     * Taken from the first attached sewer record.
     */
    public static final Property sewerFacets = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, BFacets.NULL, null);
    public BFacets getSewerFacets() { return (BFacets)get(sewerFacets); }
    public void setSewerFacets(BFacets v) { set(sewerFacets, v, null); }

    /**
     * Taken from the first attached water record.
     */
    public static final Property waterFacets = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, BFacets.NULL, null);
    public BFacets getWaterFacets() { return (BFacets)get(waterFacets); }
    public void setWaterFacets(BFacets v) { set(waterFacets, v, null); }

    /**
     * Taken from the first attached record of type other.
     */
    public static final Property otherFacets = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, BFacets.NULL, null);
    public BFacets getOtherFacets() { return (BFacets)get(otherFacets); }
    public void setOtherFacets(BFacets v) { set(otherFacets, v, null); }
    //endregion

    //region Action
    public void removeFromParent() { invoke(removeFromParent, null, null); }
    /**
     * Invoked by the linger ticket when the timeout ends. The HIDDEN flag keeps it out of the
     * action menus.
     */
    public static final Action removeFromParent = newAction(Flags.HIDDEN | Flags.OPERATOR, null);
    //endregion

    //region Type
    @Override
    public Type getType() { return TYPE; }
    /**
     * Registers this class with the Baja type system. getType() returns this value.
     */
    public static final Type TYPE = Sys.loadType(BInvoiceInfo.class);
    //endregion

    //region Factory
    public static BInvoiceInfo make(BInvoiceHistoryRecord rec) {
        // A bare component whose other values are filled only when it starts, so a caller must add
        // it to a running parent for the totals to exist.
        BInvoiceInfo info = new BInvoiceInfo();
        // started() writes precisions into the stored record, so storing a newCopy keeps those
        // writes away from the caller's record.
        info.setRecord((BInvoiceHistoryRecord) rec.newCopy());
        return info;
    }
    //endregion

    //region Lifecycle
    @Override
    public void started() throws Exception
    {
        // Separator flags and the four precisions come from the billing service's invoice group.
        // They are read again on every start.
        BInvoiceGroup invoiceGroup = ((BTenantBillingService)Sys.getService(BTenantBillingService.TYPE)).getInvoices();
        this.setShowUsageSeparator(invoiceGroup.getShowUsageSeparators());
        this.setShowChargeSeparator(invoiceGroup.getShowChargeSeparators());

        BInvoiceHistoryRecord invoiceRecord = this.getRecord();
        // The precisions are set on this invoice's record before getSlotFacets reads its charge
        // facets.
        invoiceRecord.setChargePrecision(invoiceGroup.getChargePrecision());
        invoiceRecord.setMeterRatePrecision(invoiceGroup.getMeterRatePrecision());
        invoiceRecord.setMeterUsagePrecision(invoiceGroup.getMeterUsagePrecision());
        invoiceRecord.setPercentagePrecision(invoiceGroup.getPercentagePrecision());

        // --------------------------------
        // Copy Contract, Tenant and Owner and set up the view from the Template
        // --------------------------------
        HashMap nameMap = new HashMap();
        // Resolves the contract ord relative to this component. The result is used both to copy
        // the contract and to reach the template, the tenant, the meters and the history id.
        BContract newContract = (BContract)getRecord().getContractOrd().resolve(this).get();
        setContract((BContract) newContract.newCopy());
        // The name map keys are this component's slot names and the values are the source display
        // names. The px page can then label the snapshot with the real contract, tenant and owner
        // names.
        nameMap.put(contract.getName(), BFormat.make(newContract.getDisplayName(null)));

        // Only the template's Px file is copied
        BTemplate newTemplate = (BTemplate) newContract.getTemplate().get(this);
        // A fresh BPxView gets only the template's px file, so none of the template's other
        // settings come with it.
        BPxView view = new BPxView();
        view.setPxFile(newTemplate.getView().getPxFile());
        setInvoiceView(view);

        // Copy Tenant, only properties, not utilities and contracts
        BTenant newTenant = (BTenant) newContract.getParent();
        // The tenant is the contract's parent, and its id is read from the original below to build
        // the meter history id. removeAll runs on the copy, so the original tenant keeps its
        // children.
        BTenant copyTenant = (BTenant) newTenant.newCopy();
        copyTenant.removeAll();
        setTenant(copyTenant);
        nameMap.put(tenant.getName(), BFormat.make(newTenant.getDisplayName(null)));

        // Copy Owner, only properties, not utilities and tenants
        BOwner newOwner = (BOwner) newTenant.getParent();
        // The owner is the tenant's parent, so the expected tree is owner, then tenant, then
        // contract.
        BOwner copyOwner = (BOwner) newOwner.newCopy();
        copyOwner.removeAll();
        setOwner(copyOwner);
        nameMap.put(owner.getName(), BFormat.make(newOwner.getDisplayName(null)));

        // Add displayName
        this.add("displayNames", BNameMap.make(nameMap));

        // --------------------------------
        // Copy Meters, Utilities and MeterRecords
        // --------------------------------
        BOrdList ordList = newContract.getMeters().getOrdList();
        // BatchResolve resolves every meter ord in one pass. Each index matches the ord list
        // order, and isResolved(i) lets an unresolvable ord be skipped without stopping the loop.
        BatchResolve res = new BatchResolve(ordList.toArray());
        res.resolve(this);

        // Retrieve all records for this invoice's tenant and contract
        BHistoryId meterId = TenantBillingToolkit.getMeterHistoryId(newTenant.getId(), newContract.getName());
        // One meter history exists per tenant id and contract name. It can hold records of many
        // invoices, so the scan below filters them by invoice reference.
        BHistoryService historyService = (BHistoryService) Sys.getService(BHistoryService.TYPE);
        BHistoryDatabase db = historyService.getDatabase();

        // The element class makes trim() return an array typed as BMeterHistoryRecord[], which the
        // cast further down needs.
        Array meterRecordsArray = new Array(BMeterHistoryRecord.class);
        // try-with-resources closes the connection once the scan ends, even if it throws.
        try (HistoryDatabaseConnection conn = db.getDbConnection(null))
        {
            BIHistory meterHistory = conn.getHistory(meterId);

            // Find only records that correspond to this invoice and convert the precision
            Cursor cur = conn.scan(meterHistory);
            // Only records whose invoice reference equals this one are kept. If nothing matches,
            // meterRecords is empty and every total stays 0.
            String invRef = invoiceRecord.getInvoiceReference();
            String currency = invoiceRecord.getCurrency();
            while (cur.next()) {
                BMeterHistoryRecord rec = (BMeterHistoryRecord)cur.get();
                if (rec.getInvoiceReference().equals(invRef)) {
                    // The copy is adjusted before use. It takes its currency from the invoice and
                    // its precisions from the invoice group, not the values stored with the
                    // record.
                    BMeterHistoryRecord newRec = (BMeterHistoryRecord)rec.newCopy();
                    newRec.setCurrency(currency);
                    if (this.getShowUsageSeparator()) {
                        // This sets the usage facets to SHOW_SEP on its own. When the flag is
                        // false, the stored usage facets are left unchanged.
                        newRec.setMeterUsageFacets(SHOW_SEP);
                    }
                    if (this.getShowChargeSeparator()) {
                        // Charge facets are handled the same way as usage facets, using the charge
                        // separator flag.
                        newRec.setChargeFacets(SHOW_SEP);
                    }
                    newRec.setChargePrecision(invoiceGroup.getChargePrecision());
                    newRec.setMeterRatePrecision(invoiceGroup.getMeterRatePrecision());
                    newRec.setMeterUsagePrecision(invoiceGroup.getMeterUsagePrecision());
                    newRec.setPercentagePrecision(invoiceGroup.getPercentagePrecision());
                    meterRecordsArray.add(newRec);
                }
            }

        } // close conn

        // Sizes the array to the records actually collected. getTotal later uses this array,
        // including records whose meter is not found among the resolved ords.
        BMeterHistoryRecord[] meterRecords = (BMeterHistoryRecord[]) meterRecordsArray.trim();

        // Sum up totals for displaying on charge pane
        HashMap metersNameMap = new HashMap();

        // Four accumulators per meter type: in-hours usage, out-hours usage, in-hours charge and
        // out-hours charge. They are written to the total slots after the meter loop.
        double electricMeterInHoursUsed = 0;
        double electricMeterOutHoursUsed = 0;
        double electricMeterInHoursCharge = 0;
        double electricMeterOutHoursCharge = 0;

        double gasMeterInHoursUsed = 0;
        double gasMeterOutHoursUsed = 0;
        double gasMeterInHoursCharge = 0;
        double gasMeterOutHoursCharge = 0;

        double outsideAirTempMeterInHoursUsed = 0;
        double outsideAirTempMeterOutHoursUsed = 0;
        double outsideAirTempMeterInHoursCharge = 0;
        double outsideAirTempMeterOutHoursCharge = 0;

        double sewerMeterInHoursUsed = 0;
        double sewerMeterOutHoursUsed = 0;
        double sewerMeterInHoursCharge = 0;
        double sewerMeterOutHoursCharge = 0;

        double waterMeterInHoursUsed = 0;
        double waterMeterOutHoursUsed = 0;
        double waterMeterInHoursCharge = 0;
        double waterMeterOutHoursCharge = 0;

        double otherMeterInHoursUsed = 0;
        double otherMeterOutHoursUsed = 0;
        double otherMeterInHoursCharge = 0;
        double otherMeterOutHoursCharge = 0;

        // Add all info from Meters to InvoiceInfo
        BMeterGroup meters = new BMeterGroup();
        // Loops over the batch results by index. A resolved meter is copied into the group whether
        // or not a history record matches it.
        for (int i = 0; i < res.size(); i++)
        {
            if (res.isResolved(i))
            {
                // Copy meter
                BMeter meter = (BMeter) res.getTarget(i).getComponent();

                // Copy meter's utility
                BUtility util = (BUtility) meter.getParent();

                // The meter's parent is cast to BUtility. A utility copy with its children removed
                // is attached as a transient "utility" child, so the px page can show utility
                // fields without the utility's other meters.
                BMeter newMeter = (BMeter) meter.newCopy();
                BUtility copyUtil = (BUtility) util.newCopy();
                copyUtil.removeAll();
                newMeter.add("utility", copyUtil, Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR);

                // A per-meter displayNames map shows the utility slot under the source utility's
                // display name.
                HashMap utilHashMap = new HashMap();
                utilHashMap.put("utility", BFormat.make(util.getDisplayName(null)));
                newMeter.add("displayNames", BNameMap.make(utilHashMap));


                // Add record to this meter
                for (int j = 0; j < meterRecords.length; j++)
                {
                    // A record belongs to a meter when its stored meter ord equals the meter's
                    // handle ord, so the match depends on the handle, not the slot path.
                    if (meterRecords[j].getMeterOrd().equals(meter.getHandleOrd())) {
                        // The break below ends the search at the first match. Each meter gets at
                        // most one "record" child and adds at most one record to its type's
                        // totals.
                        newMeter.add("record", meterRecords[j].newCopy(), Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR);

                        // Add to totals based on meter type
                        if (meter.getMeterType() == BMeterType.electric) {
                            // The facets of the first matching record are used for the type
                            if (this.getElectricFacets() == BFacets.NULL) {
                                // The identity check against BFacets.NULL means only the first
                                // electric record sets the facets. Later records of that type do
                                // not change them.
                                this.setElectricFacets(meterRecords[j].getValueFacets());
                            }

                            electricMeterInHoursUsed += meterRecords[j].getInHoursUsed();
                            electricMeterOutHoursUsed += meterRecords[j].getOutHoursUsed();
                            // Each charge is rounded to cents before it is added, for example
                            // 3.14159 times 100 is 314.159, which rounds to 314, giving 3.14.
                            // Usage values are summed unrounded.
                            electricMeterInHoursCharge += Math.round(meterRecords[j].getInHoursCharge() * 100.0) / 100.0;
                            electricMeterOutHoursCharge += Math.round(meterRecords[j].getOutHoursCharge() * 100.0) / 100.0;

                        } else if (meter.getMeterType() == BMeterType.gas) {
                            // Gas follows the same first-record facets rule and the same
                            // per-record rounding as electric.
                            if (this.getGasFacets() == BFacets.NULL) {
                                this.setGasFacets(meterRecords[j].getValueFacets());
                            }

                            gasMeterInHoursUsed += meterRecords[j].getInHoursUsed();
                            gasMeterOutHoursUsed += meterRecords[j].getOutHoursUsed();
                            gasMeterInHoursCharge += Math.round(meterRecords[j].getInHoursCharge() * 100.0) / 100.0;
                            gasMeterOutHoursCharge += Math.round(meterRecords[j].getOutHoursCharge() * 100.0) / 100.0;

                        } else if (meter.getMeterType() == BMeterType.outsideAirTemp) {
                            // Outside-air-temp records fill outdoorairFacets and their own four
                            // accumulators.
                            if (this.getOutdoorairFacets() == BFacets.NULL) {
                                this.setOutdoorairFacets(meterRecords[j].getValueFacets());
                            }

                            outsideAirTempMeterInHoursUsed += meterRecords[j].getInHoursUsed();
                            outsideAirTempMeterOutHoursUsed += meterRecords[j].getOutHoursUsed();
                            outsideAirTempMeterInHoursCharge += Math.round(meterRecords[j].getInHoursCharge() * 100.0) / 100.0;
                            outsideAirTempMeterOutHoursCharge += Math.round(meterRecords[j].getOutHoursCharge() * 100.0) / 100.0;

                        } else if (meter.getMeterType() == BMeterType.sewer) {
                            // Sewer records fill sewerFacets and the sewer accumulators.
                            if (this.getSewerFacets() == BFacets.NULL) {
                                this.setSewerFacets(meterRecords[j].getValueFacets());
                            }

                            sewerMeterInHoursUsed += meterRecords[j].getInHoursUsed();
                            sewerMeterOutHoursUsed += meterRecords[j].getOutHoursUsed();
                            sewerMeterInHoursCharge += Math.round(meterRecords[j].getInHoursCharge() * 100.0) / 100.0;
                            sewerMeterOutHoursCharge += Math.round(meterRecords[j].getOutHoursCharge() * 100.0) / 100.0;

                        } else if (meter.getMeterType() == BMeterType.water) {
                            // Water records fill waterFacets and the water accumulators.
                            if (this.getWaterFacets() == BFacets.NULL) {
                                this.setWaterFacets(meterRecords[j].getValueFacets());
                            }

                            waterMeterInHoursUsed += meterRecords[j].getInHoursUsed();
                            waterMeterOutHoursUsed += meterRecords[j].getOutHoursUsed();
                            waterMeterInHoursCharge += Math.round(meterRecords[j].getInHoursCharge() * 100.0) / 100.0;
                            waterMeterOutHoursCharge += Math.round(meterRecords[j].getOutHoursCharge() * 100.0) / 100.0;

                        } else if (meter.getMeterType() == BMeterType.other) {
                            // Records of type other fill otherFacets and the other accumulators. A
                            // meter type not listed in this chain still gets its record attached
                            // but adds to no per-type total.
                            if (this.getOtherFacets() == BFacets.NULL) {
                                this.setOtherFacets(meterRecords[j].getValueFacets());
                            }

                            otherMeterInHoursUsed += meterRecords[j].getInHoursUsed();
                            otherMeterOutHoursUsed += meterRecords[j].getOutHoursUsed();
                            otherMeterInHoursCharge += Math.round(meterRecords[j].getInHoursCharge() * 100.0) / 100.0;
                            otherMeterOutHoursCharge += Math.round(meterRecords[j].getOutHoursCharge() * 100.0) / 100.0;
                        }

                        // Stops at the first record that matches this meter.
                        break;
                    }
                }
                // Add new, copied meter to the MeterGroup
                String name = SlotPath.escape(meter.getReference().format(meter));
                // The returned property carries the final slot name, which becomes the key for
                // this meter's display name in metersNameMap.
                Property p = meters.add(name + "?", newMeter);

                // The isLoggable check avoids building the message string when FINE logging is
                // off.
                if (TenantBillingToolkit.log.isLoggable(Level.FINE))
                { TenantBillingToolkit.log.log(Level.FINE, "Added meter for InvoiceInfo: " + p.getName()); }

                // Map the meter's slot name to its display name in the Meters group (for px)
                metersNameMap.put(p.getName(), BFormat.make(meter.getDisplayName(null)));
            }
        }

        // Sums are written once, after the loop. Each type's HoursUsed and Charge values are In
        // plus Out, for example in-charge 10.25 and out-charge 4.10 give 14.35.
        this.setTotalElectricInHoursUsed(electricMeterInHoursUsed);
        this.setTotalElectricOutHoursUsed(electricMeterOutHoursUsed);
        this.setTotalElectricHoursUsed(electricMeterInHoursUsed + electricMeterOutHoursUsed);
        this.setTotalElectricInHoursCharge(electricMeterInHoursCharge);
        this.setTotalElectricOutHoursCharge(electricMeterOutHoursCharge);
        this.setTotalElectricCharge(electricMeterInHoursCharge + electricMeterOutHoursCharge);

        // The gas, outside-air-temp, sewer, water and other totals are written the same way as
        // electric.
        this.setTotalGasInHoursUsed(gasMeterInHoursUsed);
        this.setTotalGasOutHoursUsed(gasMeterOutHoursUsed);
        this.setTotalGasHoursUsed(gasMeterInHoursUsed + gasMeterOutHoursUsed);
        this.setTotalGasInHoursCharge(gasMeterInHoursCharge);
        this.setTotalGasOutHoursCharge(gasMeterOutHoursCharge);
        this.setTotalGasCharge(gasMeterInHoursCharge + gasMeterOutHoursCharge);

        this.setTotalOutsideAirTempInHoursUsed(outsideAirTempMeterInHoursUsed);
        this.setTotalOutsideAirTempOutHoursUsed(outsideAirTempMeterOutHoursUsed);
        this.setTotalOutsideAirTempHoursUsed(outsideAirTempMeterInHoursUsed + outsideAirTempMeterOutHoursUsed);
        this.setTotalOutsideAirTempInHoursCharge(outsideAirTempMeterInHoursCharge);
        this.setTotalOutsideAirTempOutHoursCharge(outsideAirTempMeterOutHoursCharge);
        this.setTotalOutsideAirTempCharge(outsideAirTempMeterInHoursCharge + outsideAirTempMeterOutHoursCharge);

        this.setTotalSewerInHoursUsed(sewerMeterInHoursUsed);
        this.setTotalSewerOutHoursUsed(sewerMeterOutHoursUsed);
        this.setTotalSewerHoursUsed(sewerMeterInHoursUsed + sewerMeterOutHoursUsed);
        this.setTotalSewerInHoursCharge(sewerMeterInHoursCharge);
        this.setTotalSewerOutHoursCharge(sewerMeterOutHoursCharge);
        this.setTotalSewerCharge(sewerMeterInHoursCharge + sewerMeterOutHoursCharge);

        this.setTotalWaterInHoursUsed(waterMeterInHoursUsed);
        this.setTotalWaterOutHoursUsed(waterMeterOutHoursUsed);
        this.setTotalWaterHoursUsed(waterMeterInHoursUsed + waterMeterOutHoursUsed);
        this.setTotalWaterInHoursCharge(waterMeterInHoursCharge);
        this.setTotalWaterOutHoursCharge(waterMeterOutHoursCharge);
        this.setTotalWaterCharge(waterMeterInHoursCharge + waterMeterOutHoursCharge);

        this.setTotalOtherInHoursUsed(otherMeterInHoursUsed);
        this.setTotalOtherOutHoursUsed(otherMeterOutHoursUsed);
        this.setTotalOtherHoursUsed(otherMeterInHoursUsed + otherMeterOutHoursUsed);
        this.setTotalOtherInHoursCharge(otherMeterInHoursCharge);
        this.setTotalOtherOutHoursCharge(otherMeterOutHoursCharge);
        this.setTotalOtherCharge(otherMeterInHoursCharge + otherMeterOutHoursCharge);

        // Add the new names as a name map for the meters group
        meters.add("displayNames", BNameMap.make(metersNameMap));

        // Add new meters group
        this.setMeters(meters);

        // getTotal also sets tax and taxableSubtotal as side effects, so those slots are current
        // only after this call.
        setTotal(getTotal(invoiceRecord, meterRecords));

        // Starts the 25-second countdown. Unless a viewer subscribes before it ends, the component
        // removes itself from its parent.
        startLingerTimer();
    }

    /**
     * Each record's in and out charges are rounded to cents, their sum is rounded again, and the
     * results are added. Example with fees 2, 1, 0 and adjustment -0.5, usage 15.01 and 8% tax.
     * When tax covers fees, the taxable amount is 17.51, tax is 1.40 (1.4008 rounded) and the
     * total is 18.91. Otherwise tax is 1.20 on 15.01 and the total is 16.21 + 2.5 = 18.71.
     */
    private double getTotal(BInvoiceHistoryRecord invoiceRecord, BMeterHistoryRecord[] meterRecords) {
        // Unlike the per-type loop in started(), this sums every matched record, whether or not
        // its meter was resolved or it was the first match.
        double meterHoursCharge = 0;
        for (int i = 0; i < meterRecords.length; i++) {
            double inCharge = Math.round(meterRecords[i].getInHoursCharge() * 100.0) / 100.0;
            double outCharge = Math.round(meterRecords[i].getOutHoursCharge() * 100.0) / 100.0;
            meterHoursCharge += Math.round((inCharge + outCharge) * 100.0) / 100.0;
        }

        // Controls whether tax needs to be applied only to the total usage charges, or the total usage
        // and other fees (ie managementFee, etc.)
        boolean applyTaxToFees = invoiceRecord.getData().getb("applyTaxToFees", true);

        double total = 0;
        double subtotal = 0;
        double tax = 0;
        // Apply tax to both the usage and the other fees
        if (applyTaxToFees)
        {
            // Add up all the fees and usage
            total = meterHoursCharge
                    + invoiceRecord.getManagementFee()
                    + invoiceRecord.getFacilitiesImprovementFee()
                    + invoiceRecord.getSurcharge()
                    + invoiceRecord.getAdjustment();

            // Rounded to cents before tax is computed, so the stored taxable subtotal matches the
            // amount that was taxed.
            total = Math.round(total * 100.00) / 100.0;
            setTaxableSubtotal(total);

            // Add tax
            if (invoiceRecord.getIncludeTax()) {
                // Tax is rounded to cents on its own before it is added to the total.
                tax = Math.round(total * (invoiceRecord.getTaxRatePercentage()/100.0)*100.00)/100.0;
                total = total + tax;
            }
        } else {
            // Apply tax to only the usage
            subtotal = meterHoursCharge;
            // In this branch only the usage charge is taxable. The fees and adjustment are added
            // untaxed after tax is applied.
            setTaxableSubtotal(subtotal);

            // Add tax
            if (invoiceRecord.getIncludeTax())
            {
                // Same rounding as the other branch, applied to the usage charge only.
                tax = Math.round(subtotal * (invoiceRecord.getTaxRatePercentage()/100.0) * 100.00)/ 100.0;
                subtotal = subtotal + tax;
            }

            // Add up all the fees and usage
            total = subtotal
                + invoiceRecord.getManagementFee()
                + invoiceRecord.getFacilitiesImprovementFee()
                + invoiceRecord.getSurcharge()
                + invoiceRecord.getAdjustment();

            // Rounds the sum of the taxed usage, the fees and the adjustment to cents.
            total = Math.round(total * 100.00) / 100.0;
        }
        // tax stays 0 whenever includeTax is false, in either branch.
        setTax(tax);
        return total;
    }

    /**
     * Returns tax on usage plus fees and adjustment without rounding the per-record sum or the
     * tax. It returns 0 when tax is not included. Example: 17.51 at 8% gives 1.4008, where
     * getTotal would give 1.40.
     */
    private double calcTax(BInvoiceHistoryRecord invoiceRecord, BMeterHistoryRecord[] meterRecords) {
        double tax = 0;
        if (invoiceRecord.getIncludeTax()) {
            double meterHoursCharge = 0;
            // Each record's in and out charges are rounded to cents, but their sum is added
            // unrounded.
            for (int i = 0; i < meterRecords.length; i++) {
                double inCharge = Math.round(meterRecords[i].getInHoursCharge() * 100.0) / 100.0;
                double outCharge = Math.round(meterRecords[i].getOutHoursCharge() * 100.0) / 100.0;
                meterHoursCharge += inCharge + outCharge;
            }

            // Add up all the fees and usage
            double total = meterHoursCharge
                    + invoiceRecord.getManagementFee()
                    + invoiceRecord.getFacilitiesImprovementFee()
                    + invoiceRecord.getSurcharge()
                    + invoiceRecord.getAdjustment();

            // Add tax
            tax = total * (invoiceRecord.getTaxRatePercentage()/100.0);
        }
        // Returns 0 when tax is not included.
        return tax;
    }

    @Override
    public BIcon getIcon() {
        // Shared static icon for every instance.
        return icon;
    }

    @Override
    public void subscribed() {
        // While anything is subscribed, for example an open px view, no removal is pending.
        this.stopLingerTimer();
    }

    @Override
    public void unsubscribed() {
        // Restarts the countdown when the last subscriber leaves, but only while the component is
        // running, so a stopped component schedules nothing.
        if (this.isRunning()) {
            this.startLingerTimer();
        }
    }

    @Override
    public boolean isParentLegal(BComponent parent) {
        // Only the tenant billing service may hold this component as a child.
        return parent instanceof BTenantBillingService;
    }

    @Override
    public BFacets getSlotFacets(Slot slot) {
        // Starts from the inherited slot facets and merges extra display facets into them only for
        // the total, tax and charge slots and the per-type usage slots. Every other slot keeps the
        // facets the superclass returns.
        BFacets f = super.getSlotFacets(slot);

        if ((slot == total)
                || (slot == totalElectricInHoursCharge) || (slot == totalElectricOutHoursCharge) || (slot == totalElectricCharge)
                || (slot == totalGasInHoursCharge) || (slot == totalGasOutHoursCharge) || (slot == totalGasCharge)
                || (slot == totalOutsideAirTempInHoursCharge) || (slot == totalOutsideAirTempOutHoursCharge) || (slot == totalOutsideAirTempCharge)
                || (slot == totalSewerInHoursCharge) || (slot == totalSewerOutHoursCharge) || (slot == totalSewerCharge)
                || (slot == totalWaterInHoursCharge) || (slot == totalWaterOutHoursCharge) || (slot == totalWaterCharge)
                || (slot == totalOtherInHoursCharge) || (slot == totalOtherOutHoursCharge) || (slot == totalOtherCharge)
                || (slot == tax) || (slot == taxableSubtotal))
        {
            // Every charge slot, tax and taxableSubtotal use the record's charge facets, with
            // SHOW_SEP added when the charge separator flag is set.
            BFacets f1 = null;
            if (this.getShowChargeSeparator()) {
                f1 = BFacets.make(SHOW_SEP, this.getRecord().getChargeFacets());
            } else {
                f1 = this.getRecord().getChargeFacets();
            }
            f = BFacets.make(f, f1);
        } else if ((slot == totalElectricInHoursUsed) || (slot == totalElectricOutHoursUsed) || (slot == totalElectricHoursUsed)) {
            // The usage slots use the value facets of the first record of that type. When none
            // matched they are BFacets.NULL, so only SHOW_SEP (when enabled) is merged in.
            BFacets f1 = this.getElectricFacets();
            if (this.getShowUsageSeparator()) {
                f1 = BFacets.make(f1, SHOW_SEP);
            }
            f = BFacets.make(f, f1);
        } else if ((slot == totalGasInHoursUsed) || (slot == totalGasOutHoursUsed) || (slot == totalGasHoursUsed)) {
            // Gas usage slots are handled like electric, with gasFacets.
            BFacets f1 = this.getGasFacets();
            if (this.getShowUsageSeparator()) {
                f1 = BFacets.make(f1, SHOW_SEP);
            }
            f = BFacets.make(f, f1);
        } else if ((slot == totalOutsideAirTempInHoursUsed) || (slot == totalOutsideAirTempOutHoursUsed) || (slot == totalOutsideAirTempHoursUsed)) {
            // Outside-air-temp usage slots read outdoorairFacets.
            BFacets f1 = this.getOutdoorairFacets();
            if (this.getShowUsageSeparator()) {
                f1 = BFacets.make(f1, SHOW_SEP);
            }
            f = BFacets.make(f, f1);
        } else if ((slot == totalSewerInHoursUsed) || (slot == totalSewerOutHoursUsed) || (slot == totalSewerHoursUsed)) {
            // Sewer usage slots read sewerFacets.
            BFacets f1 = this.getSewerFacets();
            if (this.getShowUsageSeparator()) {
                f1 = BFacets.make(f1, SHOW_SEP);
            }
            f = BFacets.make(f, f1);
        } else if ((slot == totalWaterInHoursUsed) || (slot == totalWaterOutHoursUsed) || (slot == totalWaterHoursUsed)) {
            // Water usage slots read waterFacets.
            BFacets f1 = this.getWaterFacets();
            if (this.getShowUsageSeparator()) {
                f1 = BFacets.make(f1, SHOW_SEP);
            }
            f = BFacets.make(f, f1);
        } else if ((slot == totalOtherInHoursUsed) || (slot == totalOtherOutHoursUsed) || (slot == totalOtherHoursUsed)) {
            // Other usage slots read otherFacets.
            BFacets f1 = this.getOtherFacets();
            if (this.getShowUsageSeparator()) {
                f1 = BFacets.make(f1, SHOW_SEP);
            }
            f = BFacets.make(f, f1);
        }
        // Slots outside these groups get the inherited facets unchanged.
        return f;
    }
    //endregion

    //region Action Handlers
    public void doRemoveFromParent() {
        // Only remove while this component is running
        if (this.isRunning()) {
            // Removes this component from the component tree, which ends its lifecycle. When it is
            // not running, the action does nothing.
            this.getParent().asComponent().remove(this);
        }
    }
    //endregion

    //region Linger Timer
    private void startLingerTimer() {
        // Cancelling first keeps at most one ticket pending, so restarting after an unsubscribe
        // does not schedule a second removal.
        stopLingerTimer();
        // The clock invokes the removeFromParent action on this component once LINGER_TIMEOUT has
        // passed.
        lingerTicket = Clock.schedule(this, LINGER_TIMEOUT, removeFromParent, null);
    }

    private void stopLingerTimer() {
        // Null means no removal is scheduled, so stopping twice is harmless.
        if (lingerTicket != null) {
            lingerTicket.cancel();
            lingerTicket = null;
        }
    }
    //endregion

    //region Fields
    public static final BIcon icon = BIcon.std("detailsView.png");
    /**
     * Holds the pending removal ticket, or null when none is scheduled.
     */
    private Clock.Ticket lingerTicket = null;
    /**
     * How long the component stays with no subscriber before it removes itself.
     */
    private static final BRelTime LINGER_TIMEOUT = BRelTime.makeSeconds(25);
    /**
     * The single showSeparators=true facet. It is used both as the replacement facets on copied
     * meter records and as the facet merged into the total slots.
     */
    private static BFacets SHOW_SEP = BFacets.make("showSeparators", BBoolean.make(true));
    //endregion
}

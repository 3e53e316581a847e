/*
 * Holds one invoice as a history record: its reference, the billed period, the contract ord, tax
 * settings, three fees, an adjustment with its description and a free-form facets bag. doWrite
 * streams these fields in one fixed order after the currency that the superclass writes, and
 * doRead consumes them in that same order, so the two methods must change together. Display
 * formatting comes from the transient facets kept on the superclass: getSlotFacets attaches the
 * percentage or charge facets to the matching slots, and calTaxRatePercentage formats the rate
 * with the same percentage facets. getNumberOfDays turns the period into an inclusive day count.
 */
package com.belroro.niagaratenantbilling.history;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.units.BUnit;

@SuppressWarnings("deprecation")
public final class BInvoiceHistoryRecord
  extends BTenantBillingHistoryRecord
{

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  public String getInvoiceReference() {
    return getString(invoiceReference);
  }

  public void setInvoiceReference(String v) {
    setString(invoiceReference, v, null);
  }

  //invoiceReference
  public static final Property invoiceReference = newProperty(Flags.READONLY, "", null);

  /**
   * The first date of the time interval the invoice was calculated for.
   */
  public BAbsTime getStartDate() {
    return (BAbsTime) get(startDate);
  }

  public void setStartDate(BAbsTime v) {
    set(startDate, v, null);
  }

  //startDate
  public static final Property startDate = newProperty(Flags.READONLY, BAbsTime.NULL, BFacets.make("showDate", BBoolean.TRUE));

  /**
   * The last date of the time interval the invoice was calculated for.
   */
  public BAbsTime getEndDate() {
    return (BAbsTime) get(endDate);
  }

  public void setEndDate(BAbsTime v) {
    set(endDate, v, null);
  }

  //endDate
  public static final Property endDate = newProperty(Flags.READONLY, BAbsTime.NULL, BFacets
    .make("showDate", BBoolean.TRUE));

  public BOrd getContractOrd() {
    return (BOrd) get(contractOrd);
  }

  public void setContractOrd(BOrd v) {
    set(contractOrd, v, null);
  }

  //contractOrd
  public static final Property contractOrd = newProperty(Flags.READONLY, BOrd.NULL, null);

  public boolean getIncludeTax() {
    return getBoolean(includeTax);
  }

  public void setIncludeTax(boolean v) {
    setBoolean(includeTax, v, null);
  }

  //includeTax
  public static final Property includeTax = newProperty(Flags.READONLY, true, null);

  /**
   * The stored rate is kept as is even when includeTax is false; only calTaxRatePercentage turns
   * the flag into a displayed zero. The property facets declare a percent unit and a range from 0
   * to positive infinity.
   */
  public double getTaxRatePercentage() {
    return getDouble(taxRatePercentage);
  }

  public void setTaxRatePercentage(double v) {
    setDouble(taxRatePercentage, v, null);
  }

  //taxRatePercentage
  public static final Property taxRatePercentage = newProperty(Flags.READONLY, 0.0,
            BFacets.makeNumeric(BUnit.getUnit("percent"),
                                    BDouble.make(0.0),
                                    BDouble.POSITIVE_INFINITY));

  /**
   * Get the managementFee property.
   */
  public double getManagementFee() {
    return getDouble(managementFee);
  }

  /**
   * Set the managementFee property.
   */
  public void setManagementFee(double v) {
    setDouble(managementFee, v, null);
  }
  
  //managementFee
  public static final Property managementFee = newProperty(Flags.READONLY, 0.0, BFacets.make("min", BDouble.make(0.0)));

  /**
   * Get the facilitiesImprovementFee property.
   */
  public double getFacilitiesImprovementFee() {
    return getDouble(facilitiesImprovementFee);
  }

  /**
   * Set the facilitiesImprovementFee property.
   */
  public void setFacilitiesImprovementFee(double v) {
    setDouble(facilitiesImprovementFee, v, null);
  }
  
  //facilitiesImprovementFee
  public static final Property facilitiesImprovementFee = newProperty(Flags.READONLY, 0.0, BFacets.make("min", BDouble.make(0.0)));

  /**
   * Get the surcharge property.
   */
  public double getSurcharge() {
    return getDouble(surcharge);
  }

  /**
   * Set the surcharge property.
   */
  public void setSurcharge(double v) {
    setDouble(surcharge, v, null);
  }

  //surcharge
  public static final Property surcharge = newProperty(Flags.READONLY, 0.0, BFacets.make("min", BDouble.make(0.0)));

  /**
   * Get the adjustment property.
   * A total adjustment for the invoice
   */
  public double getAdjustment() {
    // Unlike the three fee properties, which declare a min facet of 0, adjustment declares no
    // facets, so no lower bound is declared for it.
    return getDouble(adjustment);
  }

  /**
   * Set the adjustment property.
   * A total adjustment for the invoice
   */
  public void setAdjustment(double v) {
    setDouble(adjustment, v, null);
  }

  //adjustment
  public static final Property adjustment = newProperty(Flags.READONLY, 0.0, null);

  public String getAdjustmentDescription() {
    return getString(adjustmentDescription);
  }

  public void setAdjustmentDescription(String v) {
    setString(adjustmentDescription, v, null);
  }

  //adjustmentDescription
  public static final Property adjustmentDescription = newProperty(Flags.READONLY, "", null);

  /**
   * The bag is written as its string encoding and rebuilt with BFacets.make on read, so its
   * contents round-trip through that text form.
   */
  public BFacets getData() {
    return (BFacets) get(data);
  }

  public void setData(BFacets v) {
    set(data, v, null);
  }

  //data
  public static final Property data = newProperty(Flags.READONLY, BFacets.NULL, null);

  @Override
  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BInvoiceHistoryRecord.class);

  /**
   * The encoded size varies because strings of any length are written, so the record is not
   * fixed-size.
   */
  public boolean isFixedSize() {
    return false;
  }

  /**
   * Reads the superclass's currency first, then each field in exactly the order doWrite emits
   * them; adding, removing or moving a field in only one of the two methods makes every later
   * field decode from the wrong bytes.
   */
  protected void doRead(DataInput in)
    throws IOException
  {
    super.doRead(in);
    this.setInvoiceReference(in.readUTF());
    this.setStartDate((BAbsTime) BAbsTime.DEFAULT.decode(in));
    this.setEndDate((BAbsTime) BAbsTime.DEFAULT.decode(in));
    // The contract ord is rebuilt from the text that doWrite produced with toString.
    this.setContractOrd(BOrd.make(in.readUTF()));
    this.setIncludeTax(in.readBoolean());
    this.setTaxRatePercentage(in.readDouble());
    this.setManagementFee(in.readDouble());
    this.setFacilitiesImprovementFee(in.readDouble());
    this.setSurcharge(in.readDouble());
    this.setAdjustment(in.readDouble());
    this.setAdjustmentDescription(in.readUTF());
    this.setData(BFacets.make(in.readUTF()));
  }

  protected void doWrite(DataOutput out)
    throws IOException
  {
    // The superclass writes the currency first; doRead consumes it first through super.doRead.
    super.doWrite(out);
    out.writeUTF(this.getInvoiceReference());
    this.getStartDate().encode(out);
    this.getEndDate().encode(out);
    out.writeUTF(this.getContractOrd().toString());
    out.writeBoolean(this.getIncludeTax());
    out.writeDouble(this.getTaxRatePercentage());
    out.writeDouble(this.getManagementFee());
    out.writeDouble(this.getFacilitiesImprovementFee());
    out.writeDouble(this.getSurcharge());
    out.writeDouble(this.getAdjustment());
    out.writeUTF(this.getAdjustmentDescription());
    out.writeUTF(this.getData().encodeToString());
  }

  /**
   * Counts both endpoints: delta gives the whole days between start and end, and adding one makes
   * a period that starts and ends on the same day count as 1; from the 1st to the 31st of a month
   * gives 30 + 1 = 31.
   */
  public int getNumberOfDays() {
    return this.getStartDate().delta(this.getEndDate()).getDays() + 1;
  }

  /**
   * Returns display text for the tax rate: the stored rate when includeTax is true, otherwise 0,
   * both formatted with the percentage facets, so an untaxed invoice shows 0 while its stored rate
   * stays unchanged.
   */
  public String calTaxRatePercentage() {
      String s ;
      if (this.getIncludeTax()) {
        s =BDouble.toString(this.getTaxRatePercentage(), getPercentageFacets());
      } else {
        s =BDouble.toString(0, getPercentageFacets());
      }
      return s;
  }

  /**
   * Merges the superclass's formatting facets into each slot's declared facets: the percentage
   * facets for the tax rate and the charge facets for the three fees and the adjustment; every
   * other slot keeps only its declared facets.
   */
  @Override
  public BFacets getSlotFacets(Slot slot) {
    BFacets f = super.getSlotFacets(slot);

    if(slot == taxRatePercentage) {
      f = BFacets.make(f, getPercentageFacets());
    }
    else if(slot == managementFee || slot == facilitiesImprovementFee || slot == surcharge || slot == adjustment) {
      f = BFacets.make(f, getChargeFacets());
    }
    return f;
  }

}

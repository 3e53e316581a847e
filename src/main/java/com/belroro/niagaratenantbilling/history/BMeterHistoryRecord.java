/*
 * Holds one meter's part of an invoice as a history record: the meter ord, a share percentage,
 * in-hours and out-of-hours costs, the recorded usage and charge for each period, first and last
 * times, and a facets bag with further totals. Only the recorded figures and the percentage are
 * streamed; doRead rebuilds the billed usage and charge for each period by scaling the recorded
 * figures by the percentage, so those four properties never reach the stream. getSlotFacets and
 * the string helpers format numbers by combining the record's value facets with the usage, rate
 * and charge facets kept on the superclass.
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

/**
 * Tenant Billing Meter Record.
 *
 */
@SuppressWarnings("deprecation")
public final class BMeterHistoryRecord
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

  public BOrd getMeterOrd() {
    return (BOrd) get(meterOrd);
  }

  public void setMeterOrd(BOrd v) {
    set(meterOrd, v, null);
  }

  //meterOrd
  public static final Property meterOrd = newProperty(Flags.READONLY, BOrd.NULL, null);

  /**
   * Defaults to 100, which makes the billed figures computed in doRead equal the recorded ones;
   * the facets declare a percent unit and a 0 to 100 range.
   */
  public double getPercentage() {
    return getDouble(percentage);
  }

  public void setPercentage(double v) {
    setDouble(percentage, v, null);
  }

  //percentage
  public static final Property percentage = newProperty(Flags.READONLY, 100.0,
          BFacets.makeNumeric(BUnit.getUnit("percent"),
                  BDouble.make(0.0),
                  BDouble.make(100.0)));

  /**
   * Cost values are streamed unchanged and are formatted with the meter rate facets in
   * getSlotFacets.
   */
  public double getInHoursCost() {
    return getDouble(inHoursCost);
  }

  public void setInHoursCost(double v) {
    setDouble(inHoursCost, v, null);
  }

  //inHoursCost
  public static final Property inHoursCost = newProperty(Flags.READONLY, 0.0, null);

  /**
   * Get the inHoursUsed property.
   */
  public double getInHoursUsed() { return getDouble(inHoursUsed); }

  /**
   * Set the inHoursUsed property.
   */
  public void setInHoursUsed(double v) { setDouble(inHoursUsed, v, null); }

  //inHoursUsed
  public static final Property inHoursUsed = newProperty(Flags.READONLY, 0.0, null);

  /**
   * Get the recordedInHoursUsed property.
   */
  public double getRecordedInHoursUsed() { return getDouble(recordedInHoursUsed); }

  /**
   * Set the recordedInHoursUsed property.
   */
  public void setRecordedInHoursUsed(double v) { setDouble(recordedInHoursUsed, v, null); }

  //recordedInHoursUsed
  public static final Property recordedInHoursUsed = newProperty(Flags.READONLY, 0.0, null);

  /**
   * Get the inHoursCharge property.
   */
  public double getInHoursCharge() { return getDouble(inHoursCharge); }

  /**
   * The billed in-hours charge is recomputed by doRead from recordedInHoursCharge and percentage
   * and is never written by doWrite, so a value set here is not persisted.
   */
  public void setInHoursCharge(double v) { setDouble(inHoursCharge, v, null); }

  //inHoursCharge
  public static final Property inHoursCharge = newProperty(Flags.READONLY, 0.0, null);

  /**
   * Get the recordedInHoursCharge property.
   */
  public double getRecordedInHoursCharge() { return getDouble(recordedInHoursCharge); }

  /**
   * The recorded figure is the unscaled amount before the percentage share is applied; it, not the
   * billed charge, is the one persisted.
   */
  public void setRecordedInHoursCharge(double v) { setDouble(recordedInHoursCharge, v, null); }

  //recordedInHoursCharge
  public static final Property recordedInHoursCharge = newProperty(Flags.READONLY, 0.0, null);

  /**
   * Get the outHoursCost property.
   */
  public double getOutHoursCost() { return getDouble(outHoursCost); }

  /**
   * Set the outHoursCost property.
   */
  public void setOutHoursCost(double v) { setDouble(outHoursCost, v, null); }

  //outHoursCost
  public static final Property outHoursCost = newProperty(Flags.READONLY, 0.0, null);

  /**
   * Get the outHoursUsed property.
   */
  public double getOutHoursUsed() { return getDouble(outHoursUsed); }

  /**
   * Set the outHoursUsed property.
   */
  public void setOutHoursUsed(double v) { setDouble(outHoursUsed, v, null); }

  //outHoursUsed
  public static final Property outHoursUsed = newProperty(Flags.READONLY, 0.0, null);

  /**
   * Get the recordedOutHoursUsed property.
   */
  public double getRecordedOutHoursUsed() { return getDouble(recordedOutHoursUsed); }

  /**
   * Set the recordedOutHoursUsed property.
   */
  public void setRecordedOutHoursUsed(double v) { setDouble(recordedOutHoursUsed, v, null); }

  //recordedOutHoursUsed
  public static final Property recordedOutHoursUsed = newProperty(Flags.READONLY, 0.0, null);

  /**
   * Get the outHoursCharge property.
   */
  public double getOutHoursCharge() { return getDouble(outHoursCharge); }

  /**
   * Like the in-hours charge, this billed value is derived in doRead and left out of doWrite.
   */
  public void setOutHoursCharge(double v) { setDouble(outHoursCharge, v, null); }

  //outHoursCharge
  public static final Property outHoursCharge = newProperty(Flags.READONLY, 0.0, null);

  /**
   * Get the recordedOutHoursCharge property.
   */
  public double getRecordedOutHoursCharge() { return getDouble(recordedOutHoursCharge); }

  /**
   * Persisted unscaled figure from which doRead derives outHoursCharge.
   */
  public void setRecordedOutHoursCharge(double v) { setDouble(recordedOutHoursCharge, v, null); }

  //recordedOutHoursCharge
  public static final Property recordedOutHoursCharge = newProperty(Flags.READONLY, 0.0, null);

  /**
   * Declared with no flags, so unlike the other properties it is not read-only; it is merged with
   * the usage facets wherever usage or readings are formatted.
   */
  public BFacets getValueFacets() { return (BFacets)get(valueFacets); }

  public void setValueFacets(BFacets v) { set(valueFacets, v, null); }

  //valueFacets
  public static final Property valueFacets = newProperty(0, BFacets.NULL, null);

  /**
   * Streamed with BAbsTime's binary encode and decoded through BAbsTime.DEFAULT, in the same
   * position on both sides.
   */
  public BAbsTime getFirstDateTime() { return (BAbsTime)get(firstDateTime); }

  public void setFirstDateTime(BAbsTime v) { set(firstDateTime, v, null); }

  //firstDateTime
  public static final Property firstDateTime = newProperty(Flags.READONLY, BAbsTime.NULL, BFacets.make("showDate", BBoolean.TRUE));

  public BAbsTime getLastDateTime() { return (BAbsTime)get(lastDateTime); }

  public void setLastDateTime(BAbsTime v) { set(lastDateTime, v, null); }

  /**
   * The string helpers below look up firstReading, lastReading, totalCharge and totalUsed in this
   * bag; any value stored under those keys must be a BDouble or their casts throw.
   */
  public BFacets getData() { return (BFacets)get(data); }

  public void setData(BFacets v) { set(data, v, null); }

  //lastDateTime
  public static final Property lastDateTime = newProperty(Flags.READONLY, BAbsTime.NULL, BFacets.make("showDate", BBoolean.TRUE));

  //data
  public static final Property data = newProperty(Flags.READONLY, BFacets.NULL, null);

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BMeterHistoryRecord.class);

  /**
   * Reads fields in exactly the order doWrite writes them, beginning with the invoice reference;
   * the billed values are derived only after every recorded figure and the percentage are set,
   * because the closing four lines read them back.
   */
  @Override
  protected void doRead(DataInput in) throws IOException
  {
    this.setInvoiceReference(in.readUTF());
    this.setMeterOrd(BOrd.make(in.readUTF()));
    this.setPercentage(in.readDouble());
    this.setInHoursCost(in.readDouble());
    this.setRecordedInHoursUsed(in.readDouble());
    this.setRecordedInHoursCharge(in.readDouble());
    this.setOutHoursCost(in.readDouble());
    this.setRecordedOutHoursUsed(in.readDouble());
    this.setRecordedOutHoursCharge(in.readDouble());
    // The value facets and, further down, the data bag are rebuilt from the strings doWrite
    // produced with encodeToString.
    this.setValueFacets(BFacets.make(in.readUTF()));
    this.setFirstDateTime((BAbsTime)BAbsTime.DEFAULT.decode(in));
    this.setLastDateTime((BAbsTime)BAbsTime.DEFAULT.decode(in));
    this.setData(BFacets.make(in.readUTF()));
    // the billed share is derived from the recorded values and the percentage
    this.setInHoursCharge((this.getRecordedInHoursCharge()/100.0) * this.getPercentage());
    this.setInHoursUsed((this.getRecordedInHoursUsed()/100.0) * this.getPercentage());
    this.setOutHoursCharge((this.getRecordedOutHoursCharge()/100.0) * this.getPercentage());
    this.setOutHoursUsed((this.getRecordedOutHoursUsed()/100.0) * this.getPercentage());
  }

  /**
   * Writes only the persisted fields; the four billed values are left out because doRead
   * recomputes them. The meter ord goes out through encodeToString and comes back through
   * BOrd.make.
   */
  @Override
  protected void doWrite(DataOutput out) throws IOException
  {
    out.writeUTF(this.getInvoiceReference());
    out.writeUTF(this.getMeterOrd().encodeToString());
    out.writeDouble(this.getPercentage());
    out.writeDouble(this.getInHoursCost());
    out.writeDouble(this.getRecordedInHoursUsed());
    out.writeDouble(this.getRecordedInHoursCharge());
    out.writeDouble(this.getOutHoursCost());
    out.writeDouble(this.getRecordedOutHoursUsed());
    out.writeDouble(this.getRecordedOutHoursCharge());
    out.writeUTF(this.getValueFacets().encodeToString());
    this.getFirstDateTime().encode(out);
    this.getLastDateTime().encode(out);
    out.writeUTF(this.getData().encodeToString());
  }

  /**
   * Strings of any length are written, so the record size varies.
   */
  public boolean isFixedSize() { return false; }

  @Override
  public BFacets getSlotFacets(Slot slot)
  {
    BFacets f = super.getSlotFacets(slot);
    //Facets for value
    if(slot == inHoursUsed || slot == outHoursUsed) f = BFacets.make(getValueFacets(), getMeterUsageFacets());


    // For inHoursUsed and outHoursUsed, f has just been replaced by the value facets merged with
    // the usage facets, dropping the slot's declared facets, and the usage branch below merges the
    // usage facets in once more. In this chain the percentage gets the percentage facets, both
    // costs the rate facets, all four charges the charge facets and the recorded usages the usage
    // facets; any other slot keeps its declared facets.
    if(slot == percentage) f = BFacets.make(getPercentageFacets(), f);
    //cost
    else if(slot == inHoursCost || slot == outHoursCost) f = BFacets.make(f, getMeterRateFacets());
    //charge
    else if(slot == inHoursCharge || slot == recordedInHoursCharge|| slot == outHoursCharge || slot == recordedOutHoursCharge) f = BFacets.make(getChargeFacets(), f);
      // usage
    else if(slot == inHoursUsed || slot == recordedInHoursUsed || slot == outHoursUsed || slot == recordedOutHoursUsed) f = BFacets.make(getMeterUsageFacets(), f);

    return f;
  }

  /**
   * Parse the first reading from the historical data and return it formatted, or "-" if absent.
   */

  public String getFirstReading() {

    // Returns "-" when the data bag has no firstReading entry; otherwise the number is formatted
    // with the value facets merged with the usage facets, the same facets applied to the billed
    // usage slots.
    if (this.getData().get("firstReading")!= null) {
        BDouble value = (BDouble) this.getData().get("firstReading");
        BFacets f = BFacets.make(getValueFacets(), getMeterUsageFacets());
        return BDouble.toString( value.getDouble(), f);
    } else {
      return "-";
    }
  }

  /**
   * Parse the last reading from the historical data and return it formatted, or "-" if absent.
   */

  public String getLastReading() {
    // Same lookup and formatting as getFirstReading, for the lastReading key.
    if (this.getData().get("lastReading")!= null) {
      BDouble value = (BDouble) this.getData().get("lastReading");
      BFacets f = BFacets.make(getValueFacets(), getMeterUsageFacets());
      return BDouble.toString( value.getDouble(), f);
    } else {
      return "-";
    }
  }

  /**
   * Parse the total charge from the historical data and return it formatted, or "-" if absent.
   */
  public String getTotalCharge() {

    // A total charge is formatted with the charge facets alone, without the value facets that the
    // reading and usage helpers merge in.
    if (this.getData().get("totalCharge")!= null) {
      BDouble value = (BDouble) this.getData().get("totalCharge");
      BFacets f = this.getChargeFacets();
      return BDouble.toString( value.getDouble(), f);
    } else {
      return "-";
    }
  }

  /**
   * Parse the total used from the historical data and return it formatted, or "-" if absent.
   */
  public String getTotalUsed() {
    // Formatted like the readings, with the value facets merged with the usage facets, and "-"
    // when the totalUsed key is absent.
    if (this.getData().get("totalUsed")!= null) {
      BDouble value = (BDouble) this.getData().get("totalUsed");
      BFacets f = BFacets.make(getValueFacets(), getMeterUsageFacets());
      return BDouble.toString( value.getDouble(), f);
    } else {
      return "-";
    }
  }

}

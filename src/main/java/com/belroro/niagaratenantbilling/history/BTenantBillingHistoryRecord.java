package com.belroro.niagaratenantbilling.history;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import javax.baja.history.BHistoryRecord;
import javax.baja.sys.BFacets;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Base for tenant billing history records. It stores only the currency. The formatting facets are
 * not part of the stream, so after a read they must be set again before values are formatted.
 */
public abstract class BTenantBillingHistoryRecord
  extends BHistoryRecord
{
  //region Properties

  /**
   * Facets used to format components of the record that represent charges.
   */
  public BFacets getChargeFacets() {
    return (BFacets) get(chargeFacets);
  }

  public void setChargeFacets(BFacets v) {
    set(chargeFacets, v, null);
  }

  //chargeFacets
  public static final Property chargeFacets = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, BFacets.NULL, null);

  /**
   * Facets used to format components of the record that represent meter rates.
   */
  public BFacets getMeterRateFacets() {
    return (BFacets) get(meterRateFacets);
  }

  public void setMeterRateFacets(BFacets v) {
    set(meterRateFacets, v, null);
  }

  //meterRateFacets
  public static final Property meterRateFacets = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, BFacets.NULL, null);

  /**
   * Facets used to format components of the record that represent meter usage.
   */
  public BFacets getMeterUsageFacets() {
    return (BFacets) get(meterUsageFacets);
  }

  public void setMeterUsageFacets(BFacets v) {
    set(meterUsageFacets, v, null);
  }

  //meterUsageFacets
  public static final Property meterUsageFacets = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, BFacets.NULL, null);

  /**
   * Facets used to format components of the record that represent percentages.
   */
  public BFacets getPercentageFacets() {
    return (BFacets) get(percentageFacets);
  }

  public void setPercentageFacets(BFacets v) {
    set(percentageFacets, v, null);
  }

  //percentageFacets
  public static final Property percentageFacets = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, BFacets.NULL, null);

  /**
   * Unlike the facet properties that share its TRANSIENT flag, the currency is written and read
   * through doWrite and doRead.
   */
  public String getCurrency() {
    return getString(currency);
  }

  public void setCurrency(String v) {
    setString(currency, v, null);
  }

  //currency
  public static final Property currency = newProperty(Flags.TRANSIENT | Flags.HIDDEN | Flags.OPERATOR, "", null);

  //endregion

  //region Types

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  @Override
  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTenantBillingHistoryRecord.class);

  //endregion Types

  //region Methods

  /**
   * Set the precision for the chargeFacets.
   */
  public void setChargePrecision(int prec) {
    // Merges a precision key into the existing charge facets, so other keys already there are
    // kept. The three setters below follow the same pattern.
    this.setChargeFacets(BFacets.make(this.getChargeFacets(), BFacets.make("precision", prec)));
  }

  /**
   * Set the precision for the meterRateFacets.
   */
  public void setMeterRatePrecision(int prec) {
    this.setMeterRateFacets(BFacets.make(this.getMeterRateFacets(), BFacets.make("precision", prec)));
  }

  /**
   * Set the precision for the meterUsageFacets.
   */
  public void setMeterUsagePrecision(int prec) {
    this.setMeterUsageFacets(BFacets.make(this.getMeterUsageFacets(), BFacets.make("precision", prec)));
  }

  /**
   * Set the precision for the percentageFacets.
   */
  public void setPercentagePrecision(int prec) {
    this.setPercentageFacets(BFacets.make(this.getPercentageFacets(), BFacets.make("precision", prec)));
  }

  /**
   * Subclasses that call this first place the currency at the start of their stream. None of the
   * facet properties are restored here.
   */
  protected void doRead(DataInput in)
    throws IOException
  {
    this.setCurrency(in.readUTF());
  }

  protected void doWrite(DataOutput out)
    throws IOException
  {
    out.writeUTF(this.getCurrency());
  }

  //endregion Methods
}

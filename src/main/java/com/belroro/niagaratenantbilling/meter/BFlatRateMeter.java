/*
 * Flat-rate meter that turns a period's consumption into a billing record. calcInvoiceData reads
 * the meter history for the period and sets the usage. It sets the charge to usage times the fixed
 * utility rate, rounded to the invoice group's meter usage precision. It records the first and
 * last readings and appends the record to the caller's InvoiceHistoryData. getSlotFacets shows the
 * rate with the precision held in utilityRatePrecision.
 */
package com.belroro.niagaratenantbilling.meter;

import com.belroro.niagaratenantbilling.BTenantBillingService;
import com.belroro.niagaratenantbilling.history.BMeterHistoryRecord;
import com.belroro.niagaratenantbilling.invoice.BInvoiceGroup;
import com.belroro.niagaratenantbilling.invoice.InvoiceHistoryData;

import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * A meter object that represents a flat rate
 */
public final class BFlatRateMeter
	extends BMeter {

  /**
   * Number of decimals used to display utilityRate; the default is 4 and the facets limit it to 0
   * through 10. It does not affect how the charge is rounded.
   */
  public static final Property utilityRatePrecision = newProperty(0, 4,
      BFacets.make("min", BInteger.make(0), "max", BInteger.make(10)));

  public int getUtilityRatePrecision() {
    return getInt(utilityRatePrecision);
  }

  public void setUtilityRatePrecision(int v) {
    setInt(utilityRatePrecision, v, null);
  }

  /**
   * Fixed price per unit of usage, defaulting to 1.0; only its numeric value is read, so its
   * status does not change the charge.
   */
  public static final Property utilityRate = newProperty(0, new BStatusNumeric(1.0), null);

  public BStatusNumeric getUtilityRate() {
    return (BStatusNumeric) get(utilityRate);
  }

  public void setUtilityRate(BStatusNumeric v) {
    set(utilityRate, v, null);
  }

  @Override
  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BFlatRateMeter.class);

  @Override
  public void calcInvoiceData(InvoiceHistoryData historyData,
                              BAbsTime startDateTime,
                              BAbsTime endDateTime,
                              double percent,
                              Lexicon lex) throws Exception {

    // Query the meter history for the period, extending the end by one day.
    // Note: firstDateTime and lastDateTime reported by the consumption data
    // are not necessarily startDateTime and endDateTime.
    HistoryQueryUtil query = new HistoryQueryUtil(startDateTime,
                        endDateTime.nextDay(),
                        getHistoryId(),
                        getCheckData(),
                        getCheckDataIntervalDeadband(),
                        getStatusFilter(),
                        getIgnoreHiddenRecs(),
                        getAllowNegativeUsage(),
                        lex);

    // The consumption is computed for the requested period only, and its calcValue serves as both
    // the usage and the base of the charge.
    ConsumptionData data = query.getConsumptionValue(startDateTime, endDateTime, lex);

    BMeterHistoryRecord meterRecord = new BMeterHistoryRecord();

    meterRecord.setMeterOrd(this.getHandleOrd());

    // Every flat-rate usage is booked as in-hours, so the rate is stored as the in-hours cost.
    meterRecord.setInHoursCost(getUtilityRate().getValue());

    // Set the usage on the record.
    meterRecord.setRecordedInHoursUsed(data.getCalcValue());

    // round the charge (usage * rate) to the meter usage precision of the invoice group
    BInvoiceGroup invoiceGroup =
      ((BTenantBillingService)Sys.getService(BTenantBillingService.TYPE)).getInvoices();
    int usagePrecision = invoiceGroup.getMeterUsagePrecision();
    // The factor shifts the wanted decimals left of the point before rounding; e.g. precision 2
    // gives factor 100.
    double factor = Math.pow(10.0, usagePrecision);
    // Example: usage 123.456 at rate 0.15 gives 18.5184, then 1851.84 after scaling, which rounds
    // to 1852 and divides back to 18.52. Math.round rounds halves upward.
    meterRecord.setRecordedInHoursCharge(Math.round(data.getCalcValue()
                                                    * getUtilityRate().getValue()
                                                    * factor) / factor);
    meterRecord.setValueFacets(query.getValueFacets());
    // The percentage is only stored on the record; it is not applied to the charge here.
    meterRecord.setPercentage(percent);

    meterRecord.setFirstDateTime(data.getFirstDateTime());
    meterRecord.setLastDateTime(data.getLastDateTime());

    // get the reference record for the first and last date and store
    // those meter readings on the record
    try (HistoryDatabaseConnection hdc = ((BHistoryService)Sys.getService
        (BHistoryService.TYPE)).getDatabase().getDbConnection(null)){
      BIHistory history = hdc.getHistory(getHistoryId());

      // Each reading is looked up one millisecond past the reported first or last time of the
      // consumption data, not at the requested start or end.
      double firstValue = query.getReferenceRecord(hdc, history, data.getFirstDateTime().add(BRelTime.make(1))).getValue();
      double lastValue = query.getReferenceRecord(hdc, history, data.getLastDateTime().add(BRelTime.make(1))).getValue();

      BFacets readings =
        BFacets.make("firstReading", BDouble.make(firstValue), "lastReading", BDouble.make(lastValue));
      // The readings are merged into whatever data facets the record already carries.
      meterRecord.setData(BFacets.make(meterRecord.getData(), readings));
      // The record is added only after both readings are found; if anything throws, nothing is
      // added, the exception reaches the caller and the connection is still closed.
      historyData.addMeterRecord(meterRecord);
    }
  }

  
  @Override
  public BFacets getSlotFacets(Slot slot) {
      // Identity check against the static Property, since each slot has one instance.
      if (slot == utilityRate) {
          // Adds the current precision to the fixed minimum and field editor, so the display
          // updates when utilityRatePrecision changes.
          return BFacets.make(RATE_FACETS,
                  BFacets.make("precision", BInteger.make(getUtilityRatePrecision())));
      }
      
      return super.getSlotFacets(slot);
  }
  
  ////////////////////////////////////////////////////////////////

  private static BFacets RATE_FACETS = BFacets.make("min", BDouble.make(0.0001),
      "fieldEditor", BString.make("niagaraTenantBilling:StatusNumericFE"));

}

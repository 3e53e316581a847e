/*
 * Computes a timed meter's invoice figures for a billing period by walking a rate-per-hour numeric
 * schedule day by day and splitting consumption between in-hours intervals, where the schedule is
 * effective, and out-of-hours intervals. Consumption for each interval between consecutive
 * schedule events comes from one HistoryQueryUtil built for the whole period. In-hours usage is
 * priced at the schedule output for that interval, and out-of-hours usage at the schedule's
 * default output. Totals are scaled by the tenant percentage, first and last readings are looked
 * up in the history database, and the finished BMeterHistoryRecord is added to the
 * InvoiceHistoryData.
 */
package com.belroro.niagaratenantbilling.meter;

import com.belroro.niagaratenantbilling.history.BMeterHistoryRecord;
import com.belroro.niagaratenantbilling.invoice.InvoiceHistoryData;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.logging.Level;

import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.naming.BOrd;
import javax.baja.schedule.BNumericSchedule;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.BTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * BTimedMeter is responsible for Timed Meter calculations.
 * These are fixed meters that are charged based on either In Hours
 * or Out of Hours usage where In Hours are specified in a schedule.
 */
public final class BTimedMeter
    extends BMeter
{

    // Slots
    public static final Property timedMeterSchedule = newProperty(0, BOrd.make("service:niagaraTenantBilling:TenantBillingService|slot:utilities/timedMeterSchedules/defaultTimedMeterSchedule"), BFacets.make("fieldEditor", BString.make("niagaraTenantBilling:DualComponentOrdFE"), "parentType", BString.make("niagaraTenantBilling:TimedMeterScheduleGroup"), "childType", BString.make("niagaraTenantBilling:TimedMeterSchedule")));
    /**
     * The ord is resolved against this meter in calcInvoiceData and must resolve to a
     * BTimedMeterSchedule, or the cast there fails.
     */
    public BOrd getTimedMeterSchedule() { return (BOrd)get(timedMeterSchedule); }
    public void setTimedMeterSchedule(BOrd v) { set(timedMeterSchedule, v, null); }


    //  Type management
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BTimedMeter.class);

    /**
     * Any exception from the schedule lookup or the history queries propagates, and in that case
     * no record is added to historyData.
     */
    public void calcInvoiceData(InvoiceHistoryData historyData, BAbsTime startDateTime,
                                BAbsTime endDateTime, double percent, Lexicon lex)
            throws Exception {
        BMeterHistoryRecord meterRecord = new BMeterHistoryRecord();

        meterRecord.setMeterOrd(getHandleOrd());
        meterRecord.setPercentage(percent);

        // The query runs to the day after endDateTime, so the last processed day's trailing
        // interval, which can end at the midnight after endDateTime, lies inside the queried
        // range.
        HistoryQueryUtil query =
                new HistoryQueryUtil(startDateTime, endDateTime.nextDay(), getHistoryId(),
                        getCheckData(), getCheckDataIntervalDeadband(), getStatusFilter(), getIgnoreHiddenRecs(),
                        getAllowNegativeUsage(), lex);
        meterRecord.setValueFacets(query.getValueFacets());

        if(TenantBillingToolkit.log.isLoggable(Level.FINE)) {
          TenantBillingToolkit.log.fine("The start time: " + startDateTime);
          TenantBillingToolkit.log.fine("The end time: " + endDateTime);
        }

        // now get the schedule
        BNumericSchedule schedule = ((BTimedMeterSchedule)this.getTimedMeterSchedule().get(this))
          .getRatePerHourSchedule();
        BAbsTime day = startDateTime;
        BAbsTime nextDay = day.nextDay();
        BAbsTime endDate = endDateTime;

        double inHoursUsed = 0;
        double inHoursCharge = 0;
        // A null default output gives an out-of-hours rate of 0, which later forces the
        // out-of-hours charge to 0.
        double outHoursCost = schedule.getDefaultOutput().getStatus().isNull() ? 0 :
          ((BStatusNumeric)schedule.getDefaultOutput()).getValue();
        double outHoursUsed = 0;
        double tempVal;

        // Each pass covers one day from day to nextDay, so a start of the 1st at midnight and an
        // end of the 31st at midnight gives 30 passes.
        while (day.isBefore(endDate)) // this should allow for a full month.
        {
            BAbsTime last = null;
            BAbsTime next = day;
            while (true)
            {
                // Each inner step covers the interval from last to next; on the break, last holds
                // the start of the day's final interval.
                last = next;
                next = schedule.nextEvent(next);
                // stop at the first event on or after the next day
                if (next == null || next.isAfter(nextDay) || next.equals(nextDay))
                    break;
                // allow for no updates
                if (schedule.getOutput(last).getStatus().isNull())
                    continue;
                // The in-hours rate is the schedule output at the start of the interval.
                if (schedule.isEffective(last))
                {
                    // sum in hours, marking down all values less than .001 as noise
                    tempVal = processConsumptionData(meterRecord,
                                query.getConsumptionValue(last, next, lex));
                    // In-hours usage at or below .001 is treated as noise, while out-of-hours
                    // usage below is summed without this threshold.
                    if (tempVal > .001)
                    {
                        inHoursUsed += tempVal;
                        // For example, 5 units at a rate of 0.2 adds 1.0 to the charge.
                        inHoursCharge += (tempVal * ((BStatusNumeric)schedule.getOutput(last)).getValue());
                    }
                }
                else
                {
                    // sum out hours
                    tempVal = processConsumptionData(meterRecord,
                                query.getConsumptionValue(last, next, lex));
                    outHoursUsed += tempVal;
                }
            }
            // The day advances before the trailing interval is priced, so day now marks the
            // midnight that closes it.
            day = nextDay;
            nextDay = nextDay.nextDay();
            // the last interval of the day runs up to midnight
            next = BAbsTime.make(day, BTime.MIDNIGHT);
            // If the schedule has no event inside the day, last is still the day start and this
            // single interval spans the whole day.
            if (!schedule.getOutput(last).getStatus().isNull())
            {
                if (schedule.isEffective(last))
                {
                    tempVal = processConsumptionData(meterRecord,
                                query.getConsumptionValue(last, next, lex));
                    if (tempVal > .001)
                    {
                        inHoursUsed += tempVal;
                        inHoursCharge += (tempVal * ((BStatusNumeric)schedule.getOutput(last)).getValue());
                    }
                }
                else
                {
                    tempVal = processConsumptionData(meterRecord,
                                query.getConsumptionValue(last, next, lex));
                    outHoursUsed += tempVal;
                }
            }
        }

      double inCost = 0;
      // The guard avoids dividing by zero; 10 units charged 1.5 in total give an average in-hours
      // cost of 0.15.
      if(inHoursUsed > 0)
      {
        // Average rate for In Hours use (charge / usage), the cost per item
        inCost = inHoursCharge / inHoursUsed;
      }
      meterRecord.setInHoursCost(inCost);
      meterRecord.setRecordedInHoursUsed(inHoursUsed);
      meterRecord.setRecordedInHoursCharge(inHoursCharge);

      double outCharge = 0;
      // With a zero or negative default rate, out-of-hours usage is still recorded but charges
      // nothing.
      if(outHoursCost > 0)
      {
        outCharge = (outHoursCost * outHoursUsed);
      }
      meterRecord.setOutHoursCost(outHoursCost);
      meterRecord.setRecordedOutHoursUsed(outHoursUsed);
      meterRecord.setRecordedOutHoursCharge(outCharge);

      BHistoryService service = (BHistoryService)Sys.getService(BHistoryService.TYPE);
      BHistoryDatabase db = service.getDatabase();

      // now summarize
      double totalCharge = 0;
      double totalUsed = 0;
      // Only these totals are scaled by percent; the recorded in-hours and out-of-hours figures
      // above stay unscaled, so a charge of 200 at 25 percent gives 50.
      totalCharge = (outCharge + inHoursCharge) * percent / 100;
      totalUsed = (outHoursUsed + inHoursUsed) * percent / 100;


      // The connection is closed by try-with-resources even if a lookup throws.
      try(HistoryDatabaseConnection conn = db.getDbConnection(null))
      {
          BIHistory history = conn.getHistory(getHistoryId());
          double firstValue = Double.NaN;
          double lastValue = Double.NaN;

          // The readings are taken one millisecond after the first and last consumption times;
          // each stays NaN when its time was never set.
          if (meterRecord.getFirstDateTime() != BAbsTime.NULL)
              firstValue = query.getReferenceRecord(conn, history, meterRecord.getFirstDateTime().add(BRelTime.make(1))).getValue();
          if (meterRecord.getLastDateTime() != BAbsTime.NULL)
              lastValue = query.getReferenceRecord(conn, history, meterRecord.getLastDateTime().add(BRelTime.make(1))).getValue();

          String[] keys = new String[]{"firstReading", "lastReading", "totalCharge", "totalUsed"};
          BDouble[] values = new BDouble[]{BDouble.make(firstValue), BDouble.make(lastValue), BDouble.make(totalCharge), BDouble.make(totalUsed)};
          BFacets readings = BFacets.make(keys, values);
          // The new reading facets are combined with any data the record already holds.
          meterRecord.setData(BFacets.make(meterRecord.getData(), readings));

        // Add the record to history
          historyData.addMeterRecord(meterRecord);
      }
    }

    // return the amount used
    // and record the first / last reading times
    private double processConsumptionData(BMeterHistoryRecord meterRecord, ConsumptionData data)
    {
        // Values at or below .001 leave both reading times untouched.
        double val = data.getCalcValue();
        if(val > .001)
        {
            // input first date time
            if(meterRecord.getFirstDateTime().isNull())
                meterRecord.setFirstDateTime(data.getFirstDateTime());
            // The first time is set once, while the last time is overwritten on every call because
            // intervals are processed in time order.
            meterRecord.setLastDateTime(data.getLastDateTime());
        }

        return val;
    }
}

/*
 * Tests how meters turn their histories into usage and charges, mostly over day2, the second day
 * of the hourly readings, where hours 24 and 48 read 124 and 148. It covers flat rate and timed
 * meters, the checks that reject bad histories, rollover, the skipping of fault and hidden
 * records, consumption, meter list encoding and the px history view. The usage helper runs
 * calcInvoiceData into new invoice data over day2 with 100 percent and returns the in-hours usage
 * of its single meter record. The failure and importCsv helpers point st.meter at the history they
 * build.
 */
package com.belroro.niagaratenantbilling.meter;

import static org.junit.jupiter.api.Assertions.*;

import com.belroro.niagaratenantbilling.TestStation;
import com.belroro.niagaratenantbilling.dynamicpx.BDynamicPxHistoryView;
import com.belroro.niagaratenantbilling.invoice.InvoiceHistoryData;

import java.io.File;

import javax.baja.history.BHistoryId;
import javax.baja.history.BIHistory;
import javax.baja.naming.BOrd;
import javax.baja.schedule.BNumericSchedule;
import javax.baja.schedule.BTimeSchedule;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDouble;
import javax.baja.sys.BTime;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbEditor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MeterTest
{
  @TempDir File home;
  TestStation st;
  final Lexicon lex = Lexicon.make("niagaraTenantBilling");
  /**
   * Over day2 the standard readings give a usage of 148 - 124 = 24.
   */
  final BAbsTime day2 = TestStation.DAY1.nextDay();

  @BeforeEach
  void boot() throws Exception { st = new TestStation(home).tree(); }

  @Test
  void flatRateChargesUsageTimesRate() throws Exception
  {
    // Charge is usage times rate, 24 x 0.25 = 6, and the 50 passed in is kept as the record's
    // percentage.
    st.meter.setUtilityRate(new BStatusNumeric(0.25));
    InvoiceHistoryData data = TestStation.invoiceData();
    st.meter.calcInvoiceData(data, day2, day2.nextDay(), 50, lex);
    BMeterHistoryRecordView r = new BMeterHistoryRecordView(data);
    assertEquals(24, r.rec.getRecordedInHoursUsed(), 1e-9);
    assertEquals(6, r.rec.getRecordedInHoursCharge(), 1e-9);
    assertEquals(50, r.rec.getPercentage(), 1e-9);
  }

  @Test
  void timedMeterSplitsInAndOutHours() throws Exception
  {
    BTimedMeter timed = new BTimedMeter();
    timed.setHistoryId(st.meter.getHistoryId());
    st.utility.add("timed", timed);
    // The default rate is 0.5, and every day of the week, 0 to 6, has a window from 08:00 to 18:00
    // at a rate of 2.
    BNumericSchedule schedule = st.service.getUtilities().getTimedMeterSchedules().getDefaultTimedMeterSchedule().getRatePerHourSchedule();
    schedule.set(BNumericSchedule.defaultOutput, new BStatusNumeric(0.5));
    for (int d = 0; d < 7; d++)
    {
      BTimeSchedule work = new BTimeSchedule(BTime.make(8, 0, 0), BTime.make(18, 0, 0));
      work.set(BTimeSchedule.effectiveValue, new BStatusNumeric(2));
      schedule.getWeek().getDay(d).add(work);
    }
    InvoiceHistoryData data = TestStation.invoiceData();
    timed.calcInvoiceData(data, day2, day2.nextDay(), 100, lex);
    BMeterHistoryRecordView r = new BMeterHistoryRecordView(data);
    // The 10 in-hours at 2 cost 20, and the remaining 14 out-hours at 0.5 cost 7.
    assertEquals(10, r.rec.getRecordedInHoursUsed(), 1e-9, "08:00 to 18:00");
    assertEquals(20, r.rec.getRecordedInHoursCharge(), 1e-9);
    assertEquals(14, r.rec.getRecordedOutHoursUsed(), 1e-9);
    assertEquals(7, r.rec.getRecordedOutHoursCharge(), 1e-9);
    assertEquals(124, r.rec.getData().getd("firstReading", 0), 1e-9, "the readings at the first and last times");
    assertEquals(148, r.rec.getData().getd("lastReading", 0), 1e-9);

    // Hours 24 to 48 as 25 zero readings give no usage, so the first reading must come out NaN
    // instead of holding 124 from the run before.
    st.importReadings("flat", day2, new double[25]);
    timed.setHistoryId(BHistoryId.make("station", "flat"));
    InvoiceHistoryData again = TestStation.invoiceData();
    timed.calcInvoiceData(again, day2, day2.nextDay(), 100, lex);
    assertTrue(Double.isNaN(new BMeterHistoryRecordView(again).rec.getData().getd("firstReading", 0)), "no usage: no reading of the earlier run");
  }

  @Test
  void historyChecksRefuseBadHistories() throws Exception
  {
    // Hour 30 lies inside day2: a NaN there is a missing reading, a 10 there is a drop from 129,
    // and a history of one reading is too short to use.
    double[] values = linear(73);
    values[30] = Double.NaN;
    assertContains("Missing meter history", failure("missing", values));
    values = linear(73);
    values[30] = 10;
    assertContains("Negative delta", failure("negative", values));
    assertContains("Could not find enough meter history", failure("short", 1));
    // Once negative usage is allowed, the drop of 119 from 129 to 10 and the rise of 121 back to
    // 131 sum to 2, so the day still totals 24.
    st.meter.setAllowNegativeUsage(true);
    st.meter.setHistoryId(BHistoryId.make("station", "negative"));
    assertEquals(24, usage(), 1e-9, "the drop to 10 and the recovery cancel out");

    // Record 30 is stamped at hour 28, so the timestamps run 29, 28, 31 and the history is out of
    // order.
    StringBuilder csv = new StringBuilder();
    for (int i = 0; i < 73; i++)
      csv.append(TestStation.DAY1.add(javax.baja.sys.BRelTime.makeHours(i == 30 ? 28 : i)).encodeToString()).append(',').append(i).append(',');
    java.nio.file.Files.writeString(new File(home, "order.csv").toPath(), csv);
    importCsv("order", null, null);
    assertTrue(assertThrows(Exception.class, this::usage).getMessage().endsWith("Meter history is out of order"));
  }

  @Test
  void rolloverWrapsThroughMaxToMin() throws Exception
  {
    // Readings of (70 + i) mod 105 are 94 at hour 24, climb to 104 at hour 34, wrap to 0 at hour
    // 35 and reach 13 at hour 48. That gives 10 + 1 + 13 = 24 with a minimum of 0 and a maximum of
    // 105.
    StringBuilder csv = new StringBuilder();
    for (int i = 0; i < 73; i++)
      csv.append(TestStation.DAY1.add(javax.baja.sys.BRelTime.makeHours(i)).encodeToString()).append(',').append((70 + i) % 105).append(',');
    java.nio.file.Files.writeString(new File(home, "roll.csv").toPath(), csv);
    importCsv("roll", TestStation.rollover(0), TestStation.rollover(105));
    assertEquals(24, usage(), 1e-9, "the wrap from 104 to 0 counts one");
  }

  @Test
  void statusFilterAndHiddenRecordsAreSkipped() throws Exception
  {
    // A reading of 1000 with fault status half an hour into day2 would spoil the usage if it were
    // counted; the status filter keeps the result at 24.
    javax.baja.history.db.HistoryDatabaseConnection conn = ((javax.baja.history.BHistoryService)javax.baja.sys.Sys.getService(javax.baja.history.BHistoryService.TYPE)).getDatabase().getDbConnection(null);
    javax.baja.history.BNumericTrendRecord odd = new javax.baja.history.BNumericTrendRecord();
    odd.setTimestamp(day2.add(javax.baja.sys.BRelTime.makeMinutes(30)));
    odd.setValue(1000);
    odd.set(javax.baja.history.BNumericTrendRecord.status, javax.baja.status.BStatus.make(javax.baja.status.BStatus.FAULT));
    st.importReadings("hidden", TestStation.DAY1, linear(73));
    conn.append(conn.getHistory(BHistoryId.make("/station/hidden")), odd);
    st.meter.setHistoryId(BHistoryId.make("station", "hidden"));
    assertEquals(24, usage(), 1e-9, "a fault record is filtered out");

    // This history gets hours 0 to 35 from a CSV, a record at hour 36 flagged hidden, then hours
    // 37 to 72 appended one by one, so the hidden record sits inside day2.
    BHistoryId id = BHistoryId.make("station", "hidden2");
    st.importReadings("hidden2", TestStation.DAY1, linear(36));
    javax.baja.history.BNumericTrendRecord hidden = new javax.baja.history.BNumericTrendRecord();
    hidden.setTimestamp(TestStation.DAY1.add(javax.baja.sys.BRelTime.makeHours(36)));
    hidden.setValue(136);
    hidden.set(javax.baja.history.BNumericTrendRecord.trendFlags, javax.baja.history.BTrendFlags.make("hidden"));
    conn.append(conn.getHistory(id), hidden);
    for (int i = 37; i < 73; i++)
    {
      javax.baja.history.BNumericTrendRecord r = new javax.baja.history.BNumericTrendRecord();
      r.setTimestamp(TestStation.DAY1.add(javax.baja.sys.BRelTime.makeHours(i)));
      r.setValue(100 + i);
      conn.append(conn.getHistory(id), r);
    }
    st.meter.setHistoryId(id);
    // Leaving out the hidden record's hour takes one unit off the full day's 24.
    assertEquals(23, usage(), 1e-9, "the hidden hour does not count");
  }

  @Test
  void consumptionIsLastMinusFirstReading() throws Exception
  {
    // Consumption is the last reading minus the first, 148 - 124 = 24. A history id that does not
    // resolve throws instead of returning a number.
    assertEquals(24, st.meter.getConsumptionValue(day2, day2.nextDay(), lex), 1e-9);
    st.meter.setHistoryId(BHistoryId.make("station", "none"));
    Exception e = assertThrows(Exception.class, () -> st.meter.getConsumptionValue(day2, day2.nextDay(), lex));
    assertTrue(e.getMessage().startsWith("Could not resolve meter history"));
  }

  @Test
  void meterListEncodesOrdsAndPercentages() throws Exception
  {
    // Two ords with 40 and 60 percent must survive an encode and decode round trip and compare
    // equal afterwards; the empty default must round-trip too.
    BMeterList list = BMeterList.make(new BOrd[] { BOrd.make("station:|h:1"), BOrd.make("station:|h:2") },
      new BDouble[] { BDouble.make(40), BDouble.make(60) });
    BMeterList back = (BMeterList)BMeterList.DEFAULT.decodeFromString(list.encodeToString());
    assertEquals(BOrd.make("station:|h:2"), back.getOrdList().get(1));
    assertEquals(60, back.getDoubles()[1].getDouble(), 1e-9);
    assertEquals(list, back);
    assertEquals(BMeterList.DEFAULT, BMeterList.DEFAULT.decodeFromString(BMeterList.DEFAULT.encodeToString()), "the empty list");
  }

  @Test
  void historyViewsGeneratePx()
  {
    // The meter's historyChart view builds px XML naming the meter's history id; opening the view
    // through a workbench shell must show that same history.
    String xml = ((BDynamicPxHistoryView)st.meter.get("historyChart")).generateXml(null, null);
    assertTrue(xml.contains("<HistoryChart>"), xml);
    assertTrue(xml.contains(st.meter.getHistoryId().toString()), xml);
    com.tridium.workbench.shell.BNiagaraWbShell shell = new com.tridium.workbench.shell.BNiagaraWbShell();
    shell.hyperlink(BOrd.make(st.meter.getNavOrd() + "|view:historyChart"));
    BWbEditor view = (BWbEditor)shell.getActiveView().getContent();
    assertEquals(st.meter.getHistoryId(), ((BIHistory)view.getCurrentValue()).getId(), "opened with the meter's history");
  }

  private static void assertContains(String part, String message)
  {
    assertTrue(message.contains(part), message);
  }

  private static double[] linear(int n)
  {
    double[] v = new double[n];
    for (int i = 0; i < n; i++) v[i] = 100 + i;
    return v;
  }

  /** The message of the usage calculation over a history of the hourly values from DAY1 (none: no history). */
  private String failure(String name, double... values) throws Exception
  {
    // With no values no history is imported, so the meter points at an id that does not exist.
    if (values.length > 0) st.importReadings(name, TestStation.DAY1, values);
    st.meter.setHistoryId(BHistoryId.make("station", name));
    return assertThrows(Exception.class, this::usage).getMessage();
  }

  private void importCsv(String name, javax.baja.history.BRolloverValue min, javax.baja.history.BRolloverValue max)
  {
    com.belroro.niagaratenantbilling.test.BImportHistoryData imp = new com.belroro.niagaratenantbilling.test.BImportHistoryData();
    imp.setFileOrd(BOrd.make("file:^" + name + ".csv"));
    imp.setHistoryId(BHistoryId.make("station", name));
    // A null argument leaves that rollover setting at its default.
    if (min != null) imp.setMinRolloverValue(min);
    if (max != null) imp.setMaxRolloverValue(max);
    st.service.importHistoryFromCSV(imp);
    st.meter.setHistoryId(BHistoryId.make("station", name));
  }

  private double usage() throws Exception
  {
    InvoiceHistoryData data = TestStation.invoiceData();
    st.meter.calcInvoiceData(data, day2, day2.nextDay(), 100, lex);
    return new BMeterHistoryRecordView(data).rec.getRecordedInHoursUsed();
  }

  /** The single meter record of the data. */
  static final class BMeterHistoryRecordView
  {
    /**
     * Each test calculates one meter, so the first record is the only one.
     */
    BMeterHistoryRecordView(InvoiceHistoryData data) { rec = data.getMeterRecords()[0]; }
    final com.belroro.niagaratenantbilling.history.BMeterHistoryRecord rec;
  }
}

/*
 * Provides the shared fixture for the tests: the constructor boots a station in the given home
 * through the example's start and looks up the billing service, and tree() then adds the standard
 * components and imports three days of hourly meter readings. The owner, tenant, contract,
 * utility, meter and template fields stay null until tree() runs. importReadings turns hourly
 * values into a CSV file in the home and imports it through the service, which is also how tests
 * build their own histories. The static helpers make rollover values, create invoice data through
 * a constructor this package cannot call, and capture what a block of code prints.
 */
package com.belroro.niagaratenantbilling;

import com.belroro.niagaratenantbilling.contract.BContract;
import com.belroro.niagaratenantbilling.example.TenantBillingStation;
import com.belroro.niagaratenantbilling.meter.BFlatRateMeter;
import com.belroro.niagaratenantbilling.meter.BMeterList;
import com.belroro.niagaratenantbilling.owner.BOwner;
import com.belroro.niagaratenantbilling.template.BTemplate;
import com.belroro.niagaratenantbilling.tenant.BTenant;
import com.belroro.niagaratenantbilling.test.BImportHistoryData;
import com.belroro.niagaratenantbilling.utility.BUtility;

import java.io.File;
import java.nio.file.Files;

import javax.baja.history.BHistoryId;
import javax.baja.naming.BOrd;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BDouble;
import javax.baja.sys.BStation;

/** A station booted by the example's start, with owner1/tenant1/contract1, utility1/meter1 and template1. */
public class TestStation
{
  /** 2026-11-01 00:00 local time: the first hourly reading of the meter. */
  public static final BAbsTime DAY1 = BAbsTime.make(2026, 10, 1, 0, 0, 0, 0);

  public TestStation(File home)
  {
    this.home = home;
    // start adds the history, job, email, alarm and billing services and starts the station before
    // this constructor returns, so the service lookup finds a running service.
    station = TenantBillingStation.start(home);
    service = (BTenantBillingService)station.getServices().get("TenantBillingService");
  }

  /** Builds the tree; the meter reads 100, 101, ... every hour from DAY1 for three days. */
  public TestStation tree() throws Exception
  {
    // Order matters: the meter history must be imported before the meter points at it, and the
    // meter must exist before the contract's meter list can hold its handle ord.
    service.getOwners().add("owner1", owner = new BOwner());
    owner.add("tenant1", tenant = new BTenant());
    service.getUtilities().add("utility1", utility = new BUtility());
    utility.add("meter1", meter = new BFlatRateMeter());
    service.getTemplates().add("template1", template = new BTemplate());
    // 73 readings span hours 0 to 72, which is 72 hourly intervals, or three whole days; reading i
    // is 100 + i, so each hour adds one unit.
    double[] readings = new double[73];
    for (int i = 0; i < readings.length; i++) readings[i] = 100 + i;
    importReadings("meter1", DAY1, readings);
    meter.setHistoryId(BHistoryId.make("station", "meter1"));
    tenant.add("contract1", contract = new BContract());
    contract.setTemplate(template.getHandleOrd());
    // The meter list pairs each meter's handle ord with a percentage; the single meter here takes
    // 100.
    contract.setMeters(BMeterList.make(new BOrd[] { meter.getHandleOrd() }, new BDouble[] { BDouble.make(100) }));
    return this;
  }

  /** Writes the readings, one an hour from start, as a CSV file and imports it into /station/name. */
  public void importReadings(String name, BAbsTime start, double... readings) throws Exception
  {
    // Reading i is stamped i hours after start, and every timestamp and value is followed by a
    // comma, so the line ends with one.
    StringBuilder csv = new StringBuilder();
    for (int i = 0; i < readings.length; i++)
      csv.append(start.add(javax.baja.sys.BRelTime.makeHours(i)).encodeToString()).append(',').append(readings[i]).append(',');
    // The file goes into the station home, where the file:^ ord below resolves it.
    Files.writeString(new File(home, name + ".csv").toPath(), csv);
    BImportHistoryData data = new BImportHistoryData();
    data.setFileOrd(BOrd.make("file:^" + name + ".csv"));
    // The id station/name is the same history that callers open as /station/name.
    data.setHistoryId(BHistoryId.make("station", name));
    service.importHistoryFromCSV(data);
  }

  /**
   * Builds a rollover value with its unspecified flag cleared and its value set to v, for the
   * minimum and maximum rollover settings.
   */
  public static javax.baja.history.BRolloverValue rollover(double v)
  {
    javax.baja.history.BRolloverValue r = new javax.baja.history.BRolloverValue();
    r.set(javax.baja.history.BRolloverValue.unspecified, javax.baja.sys.BBoolean.FALSE);
    r.set(javax.baja.history.BRolloverValue.value, javax.baja.sys.BDouble.make(v));
    return r;
  }

  /** An empty invoice data (its constructor is the invoice package's own). */
  public static com.belroro.niagaratenantbilling.invoice.InvoiceHistoryData invoiceData() throws Exception
  {
    // The no-argument constructor is not accessible from this package, so it is opened through
    // reflection before use.
    java.lang.reflect.Constructor<com.belroro.niagaratenantbilling.invoice.InvoiceHistoryData> c =
      com.belroro.niagaratenantbilling.invoice.InvoiceHistoryData.class.getDeclaredConstructor();
    c.setAccessible(true);
    return c.newInstance();
  }

  /** What r prints (the headless dialogs print their title and text). */
  public static String capture(Runnable r)
  {
    // Swaps System.out for an auto-flushing buffer and restores the old stream in finally, even
    // when r throws.
    java.io.PrintStream old = System.out;
    java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
    System.setOut(new java.io.PrintStream(buf, true));
    try { r.run(); }
    finally { System.setOut(old); }
    return buf.toString();
  }

  public final File home;
  public final BStation station;
  public final BTenantBillingService service;
  public BOwner owner;
  public BTenant tenant;
  public BContract contract;
  public BUtility utility;
  public BFlatRateMeter meter;
  public BTemplate template;
}

/*
 * Exercises the tenant billing service inside a real station that is booted fresh for every test
 * in its own temporary folder, with the standard owner, tenant, contract, utility, meter and
 * template tree from TestStation. The tests cover the licence state and spy page, the rules on
 * which children each container accepts, how disabled status reaches the children, tenant id
 * numbering, history renaming when a contract is renamed, CSV generation and import, the CSV
 * import job, invoice reference numbering and branding. The two private helpers reach the history
 * database through the history service that Sys.getService finds in the running station.
 */
package com.belroro.niagaratenantbilling;

import static org.junit.jupiter.api.Assertions.*;

import com.belroro.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.belroro.niagaratenantbilling.importcsv.BImportCSVJob;
import com.belroro.niagaratenantbilling.owner.BOwner;
import com.belroro.niagaratenantbilling.test.BGenerateCSVData;
import com.belroro.niagaratenantbilling.tenant.BTenant;
import com.belroro.niagaratenantbilling.utility.BUtility;

import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BRolloverValue;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.spy.SpyWriter;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BLong;
import javax.baja.sys.Sys;
import javax.baja.util.BTypeSpec;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StationTest
{
  /**
   * JUnit injects a new empty folder for each test, so each station home, and every CSV, history
   * and brand file in it, starts empty.
   */
  @TempDir File home;
  TestStation st;

  /**
   * Runs before every test, so no test sees components, histories or invoice numbers left behind
   * by another.
   */
  @BeforeEach
  void boot() throws Exception { st = new TestStation(home).tree(); }

  @Test
  void serviceStartsUnlicensedAndSpyCounts() throws Exception
  {
    // A new station has no licence, so the service reports itself as not licensed and its status
    // is fault.
    assertFalse(st.service.isLicensed());
    assertTrue(st.service.getStatus().isFault());
    // tree() already added utility1, so this second utility makes the spy page count two, while
    // tenant1 alone keeps the tenant count at one.
    st.service.getUtilities().add("utility2", new BUtility());
    StringWriter out = new StringWriter();
    st.service.spy(new SpyWriter(out));
    assertTrue(out.toString().contains("<td>License State</td><td>not licensed</td>"));
    assertTrue(out.toString().contains("<td>Current Tenant Count</td><td>1</td>"));
    assertTrue(out.toString().contains("<td>Current Utility Count</td><td>2</td>"));
  }

  @Test
  void treeRulesAndStatus()
  {
    // Each container rejects children of the wrong kind: a utility takes no tenant, and the owners
    // folder takes no utility.
    assertThrows(IllegalArgumentException.class, () -> st.utility.add("t", new BTenant()));
    assertThrows(IllegalArgumentException.class, () -> st.service.getOwners().add("u", new BUtility()));
    // Disabling the owner shows up as disabled status on its tenant and on that tenant's contract,
    // and enabling it again returns the contract to ok.
    st.owner.setEnabled(false);
    assertEquals(BStatus.disabled, st.tenant.getStatus());
    assertEquals(BStatus.disabled, st.contract.getStatus());
    st.owner.setEnabled(true);
    assertTrue(st.contract.getStatus().isOk());
    // This checks the opposite case: a tenant disabled on its own is not re-enabled when its owner
    // goes through disable and enable.
    st.tenant.setEnabled(false);
    st.owner.setEnabled(false);
    st.owner.setEnabled(true);
    assertTrue(st.tenant.getStatus().isDisabled(), "a disabled tenant stays disabled");
  }

  @Test
  void tenantIdsCountUp()
  {
    BTenant second = new BTenant();
    st.owner.add("tenant2", second);
    // Ids count up in the order tenants are added: tree() added tenant1 first, so it is T1 and the
    // next tenant is T2.
    assertEquals("T1", st.tenant.getId());
    assertEquals("T2", second.getId());
  }

  @Test
  void contractRenameRenamesItsHistories() throws Exception
  {
    // Creates the two histories a contract owns, named after the contract and after the contract
    // with the _meter suffix, both under the tenant id T1.
    try (HistoryDatabaseConnection conn = histories())
    {
      conn.createHistory(new BHistoryConfig(BHistoryId.make("T1", "contract1"), BTypeSpec.make(BInvoiceHistoryRecord.TYPE)));
      conn.createHistory(new BHistoryConfig(BHistoryId.make("T1", "contract1_meter"), BTypeSpec.make(BInvoiceHistoryRecord.TYPE)));
    }
    st.tenant.rename(st.contract.getPropertyInParent(), "renamed");
    // The histories are renamed after rename returns, so the test polls up to 50 times at 100 ms,
    // about five seconds, for the last one to appear.
    for (int i = 0; i < 50 && !exists("/T1/renamed_meter"); i++) Thread.sleep(100);
    assertTrue(exists("/T1/renamed"));
    assertTrue(exists("/T1/renamed_meter"));
    assertFalse(exists("/T1/contract1"));
  }

  @Test
  void generatedCsvCountsUpAndRollsOver() throws Exception
  {
    // Asks for one day of data ending at DAY1, a value every two hours, rolling over between a
    // minimum of 2 and a maximum of 5.
    BGenerateCSVData data = new BGenerateCSVData();
    data.setFileName("gen");
    data.setNumOfDays(1);
    data.setNumOfHoursBetween(2);
    data.setEndDate(TestStation.DAY1);
    data.setMaxRolloverValue(TestStation.rollover(5));
    data.setMinRolloverValue(TestStation.rollover(2));
    st.service.generateCSVData(data);
    // The generated file lands under the station home in testData, as one comma-separated line of
    // alternating timestamp and value cells.
    String[] cells = Files.readString(new File(home, "testData/gen.csv").toPath()).split(",");
    // The first timestamp is midnight of the day before DAY1, where the requested day begins.
    assertEquals(BAbsTime.make(TestStation.DAY1.prevDay(), javax.baja.sys.BTime.MIDNIGHT), BAbsTime.make(cells[0]));
    // Timestamp cells are told apart from values by the letter T, which no number cell contains.
    String values = Arrays.stream(cells).skip(1).filter((c) -> !c.contains("T")).collect(Collectors.joining(" "));
    // The values run 2.0, 3.0, 4.0 and wrap back to 2.0 before reaching the maximum of 5, and 24
    // values at one every two hours cover two days.
    assertEquals(String.join(" ", java.util.Collections.nCopies(8, "2.0 3.0 4.0")), values, "two days every two hours");

    // With a file name that climbs out of testData, the assertion requires that no file appears in
    // the station home itself.
    data.setFileName("../outside");
    st.service.generateCSVData(data);
    assertFalse(new File(home, "outside.csv").exists());
  }

  @Test
  void csvImportAppendsToHistory() throws Exception
  {
    // Imports two hourly readings into /station/imported; a full scan of that history must count
    // both records.
    st.importReadings("imported", TestStation.DAY1, 5, 7);
    try (HistoryDatabaseConnection conn = histories())
    {
      javax.baja.sys.Cursor<?> c = conn.scan(conn.getHistory(BHistoryId.make("/station/imported")));
      int n = 0;
      while (c.next()) n++;
      assertEquals(2, n);
    }
  }

  @Test
  void importJobAddsComponentsPerRow() throws Exception
  {
    // The header names columns by display name: Contact Name and Name match tenant properties,
    // Shoe Size matches none, the quoted name cell keeps its space, and the last row has no Name
    // cell at all.
    BImportCSVJob job = new BImportCSVJob(st.owner.getHandleOrd(), "Shoe Size,Contact Name,Name\r\n9,Bob,\"Acme Inc\"\r\n1,Ann,Zed\r\n2,Eve",
      BTypeSpec.make(BTenant.TYPE));
    BJob run = (BJob)st.service.submitImportJob(job).get();
    // The job runs in the job service, so the test polls up to about five seconds for it to
    // complete.
    for (int i = 0; i < 50 && !run.getJobState().isComplete(); i++) Thread.sleep(100);
    // A space in a slot name is escaped as $20, so the tenant made from the quoted name is looked
    // up under its escaped name.
    BTenant acme = (BTenant)st.owner.get("Acme$20Inc");
    assertEquals("Bob", acme.getContactName());
    assertEquals("Ann", ((BTenant)st.owner.get("Zed")).getContactName());
    assertEquals("Eve", ((BTenant)st.owner.get("Tenant")).getContactName(), "a row without a name cell takes the type's name");
    String log = run.readLog().getString();
    assertTrue(log.contains("Found property: Contact Name"));
    assertTrue(log.contains("Could not find property: Shoe Size"));
  }

  @Test
  void invoiceNumbers()
  {
    // The pattern puts the tenant name in place of TENANT and the next number in place of REF.
    st.service.getInvoices().setInvoiceReference("<TENANT>-<REF>");
    assertEquals("tenant1-1", st.service.getInvoices().getFreshInvoiceReference("tenant1"));
    // Trace: the first reference takes 1; raising the minimum to 100 makes the next 101; lowering
    // it to 50 does not move the count back, giving 102; resetting restarts from the minimum of
    // 50, giving 51.
    st.service.getInvoices().setMinimumInvoiceNumber(BLong.make(100));
    assertEquals("x-101", st.service.getInvoices().getFreshInvoiceReference("x"));
    st.service.getInvoices().setMinimumInvoiceNumber(BLong.make(50));
    assertEquals("x-102", st.service.getInvoices().getFreshInvoiceReference("x"));
    st.service.getInvoices().resetInvoiceNumber();
    assertEquals("x-51", st.service.getInvoices().getFreshInvoiceReference("x"));
  }

  @Test
  void brandingFromPropertiesOrDefaults() throws Exception
  {
    // With no brand.properties in the home the defaults apply; once the file is written with
    // tbs.bkcolor, the next read returns its colour, so the value is not fixed when the station
    // starts.
    assertEquals(BOrd.make("module://niagaraTenantBilling/res/tbs.png"), st.service.getBrandLogo());
    assertEquals("#ffffff", st.service.getBrandBkColor().getString());
    Files.writeString(new File(home, "brand.properties").toPath(), "tbs.bkcolor=#123456\n");
    assertEquals("#123456", st.service.getBrandBkColor().getString());
  }

  /**
   * Callers close the returned connection themselves, with try-with-resources.
   */
  private HistoryDatabaseConnection histories()
  {
    return ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getDbConnection(null);
  }

  private boolean exists(String id) throws Exception
  {
    try (HistoryDatabaseConnection conn = histories()) { return conn.exists(BHistoryId.make(id)); }
  }
}

/*
 * Each test boots the standard station, gives the template its px view, gives the tenant a
 * contact, and builds a job for the day after DAY1 with one step for contract1. runStep copies
 * that job into the service and calls its step directly, returning whether it succeeded. The
 * records helper scans a history by id, giving an empty list when the history does not exist. The
 * tests cover the invoice and meter records written, the failure causes with their audit and
 * alarm, totals with tax on fees or not, the PDF and email extensions, and the BQL filters that
 * select contracts.
 */
package com.belroro.niagaratenantbilling.invoice;

import static org.junit.jupiter.api.Assertions.*;

import com.belroro.niagaratenantbilling.TestStation;
import com.belroro.niagaratenantbilling.contract.BContract;
import com.belroro.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.belroro.niagaratenantbilling.history.BMeterHistoryRecord;
import com.belroro.niagaratenantbilling.meter.BMeterList;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.baja.alarm.BAlarmService;
import javax.baja.collection.BITable;
import javax.baja.collection.Tables;
import javax.baja.email.BEmailAddress;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.security.AuditEvent;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.util.Lexicon;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Invoice generation sits behind the licence check: the job is refused, its steps are run directly. */
class InvoiceGenerationTest
{
  @TempDir File home;
  TestStation st;
  BInvoiceGeneratorJob job;

  @BeforeEach
  void boot() throws Exception
  {
    st = new TestStation(home).tree();
    // The PDF extension renders this px view, so the invoice text it produces comes from this
    // template.
    st.template.getView().setPxFile(BOrd.make("module://niagaraTenantBilling/res/invoiceTemplate.px"));
    st.tenant.setContactName("Bob Tenant");
    st.tenant.setContactEmail(BEmailAddress.make("bob@example.com"));
    job = new BInvoiceGeneratorJob();
    // The period runs from hour 24 to hour 48 of the meter readings, which is one whole day.
    job.setStartDate(TestStation.DAY1.nextDay());
    job.setEndDate(TestStation.DAY1.nextDay().nextDay());
    job.add("step", new BInvoiceGeneratorJobStep(st.contract.getHandleOrd()));
  }

  @Test
  void jobIsRefusedNotLicensed() throws Exception
  {
    // Run through the job service, the job must end failed with the licence message, and it must
    // write no invoice history.
    BJob run = (BJob)st.service.submitInvoiceGeneration(job).get();
    for (int i = 0; i < 50 && !run.getJobState().isComplete(); i++) Thread.sleep(100);
    assertEquals("failed", run.getJobState().toString());
    assertTrue(run.readLog().getString().contains("Tenant billing is not licensed"));
    assertEquals(0, records("/T1/contract1").size(), "nothing is written");
  }

  @Test
  void stepWritesInvoiceAndMeterRecords() throws Exception
  {
    // Readings of 100 + i squared grow faster each hour, so the usage over hours 24 to 48 is 48
    // squared minus 24 squared, 2304 - 576 = 1728, and it can only come out right when the true
    // first and last readings are used.
    double[] uneven = new double[73];
    for (int i = 0; i < uneven.length; i++) uneven[i] = 100 + i * i;
    st.importReadings("uneven", TestStation.DAY1, uneven);
    st.meter.setHistoryId(BHistoryId.make("station", "uneven"));
    assertTrue(runStep());
    BInvoiceHistoryRecord invoice = (BInvoiceHistoryRecord)records("/T1/contract1").get(0);
    // With the default settings the first reference of a new station is INV1, and the meter record
    // carries the same reference.
    assertEquals("INV1", invoice.getInvoiceReference());
    BMeterHistoryRecord meter = (BMeterHistoryRecord)records("/T1/contract1_meter").get(0);
    assertEquals("INV1", meter.getInvoiceReference());
    assertEquals(48 * 48 - 24 * 24, meter.getRecordedInHoursUsed(), 1e-9, "from 00:00 to 00:00 next day");
    assertEquals(48 * 48 - 24 * 24, meter.getInHoursCharge(), 1e-9, "at the rate of 1");
    assertEquals(TestStation.DAY1.nextDay(), meter.getFirstDateTime());
    assertEquals(100 + 24 * 24, meter.getData().getd("firstReading", 0), 1e-9, "the reading at the first time");
    assertEquals(100 + 48 * 48, meter.getData().getd("lastReading", 0), 1e-9, "the reading at the last time");
    // Success leaves the contract ok with a last ok time set, and audits invoiceGenerationOk with
    // the reference as its new value.
    assertTrue(st.contract.getStatus().isOk());
    assertFalse(st.contract.getLastOkTime().isNull());
    AuditEvent last = lastAudit();
    assertEquals("invoiceGenerationOk", last.operation);
    assertEquals("INV1", last.newValue);
  }

  @Test
  void stepRefusesDisabledOrEmptyContracts() throws Exception
  {
    // Failure causes are checked one at a time: first a disabled meter, then an empty meter list,
    // then a disabled contract. Each failure faults the contract and records a cause, the first
    // also audits and raises an alarm, and no run writes an invoice record.
    st.meter.setEnabled(false);
    assertFalse(runStep());
    assertTrue(st.contract.getLastFailureCause().startsWith("Meter is disabled"));
    assertTrue(st.contract.getStatus().isFault());
    assertEquals("invoiceGenerationFailed", lastAudit().operation);
    assertTrue(((BAlarmService)Sys.getService(BAlarmService.TYPE)).getAlarms().length > 0);

    st.meter.setEnabled(true);
    st.contract.setMeters(BMeterList.DEFAULT);
    assertFalse(runStep());
    assertTrue(st.contract.getLastFailureCause().startsWith("No meters found"));

    st.contract.setEnabled(false);
    assertFalse(runStep());
    assertTrue(st.contract.getLastFailureCause().startsWith("Contract is disabled"));
    assertEquals(0, records("/T1/contract1").size());
  }

  @Test
  void invoiceInfoTotalsWithAndWithoutTaxOnFees() throws Exception
  {
    // Tax is 10 % and the management fee is 10, on a usage of 24 at a rate of 1. The first run
    // taxes the fee and the second does not, so invoices 0 and 1 hold the two cases.
    st.contract.setTaxRatePercentage(new BStatusNumeric(10));
    st.contract.setManagementFee(new BStatusNumeric(10));
    assertTrue(runStep());
    st.contract.setApplyTaxToFees(false);
    assertTrue(runStep());
    List<Object> invoices = records("/T1/contract1");
    // With tax on fees, (24 + 10) x 1.1 = 37.4 and the tax is 3.4; without it, 24 x 1.1 + 10 =
    // 36.4.
    BInvoiceInfo onFees = st.service.addInvoiceInfo((BInvoiceHistoryRecord)invoices.get(0));
    assertEquals(37.4, onFees.getTotal(), 1e-9, "(24 + 10) + 10 %");
    assertEquals(3.4, onFees.getTax(), 1e-9);
    BInvoiceInfo onUsage = st.service.addInvoiceInfo((BInvoiceHistoryRecord)invoices.get(1));
    assertEquals(36.4, onUsage.getTotal(), 1e-9, "24 + 10 % + 10");
    assertEquals("Bob Tenant", onUsage.getTenant().getContactName());
    assertEquals(24, onUsage.getTotalElectricCharge(), 1e-9);
    // addInvoiceInfo places the info component under the service; the test then polls up to about
    // thirty seconds for it to be removed.
    assertSame(st.service, onUsage.getParent());
    for (int i = 0; i < 300 && onUsage.getParent() != null; i++) Thread.sleep(100);
    assertNull(onUsage.getParent(), "removed after its linger time");
  }

  @Test
  void pdfExtensionWritesTheTemplateView() throws Exception
  {
    // The PDF is written to the invoices folder under the home, named after the invoice reference,
    // and its text is read back with PDFBox.
    BCreatePdfExtension pdf = new BCreatePdfExtension();
    pdf.setDirectory(BOrd.make("file:^invoices"));
    job.add("pdf", pdf);
    assertTrue(runStep());
    String text = new PDFTextStripper().getText(Loader.loadPDF(new File(home, "invoices/INV1.pdf")));
    assertTrue(text.contains("INV1"));
    assertTrue(text.contains("Bob Tenant"));
    assertTrue(text.contains("24.00"), text);
  }

  @Test
  void emailExtensionSendsThePdfToTheTenant() throws Exception
  {
    BSendEmailExtension mail = new BSendEmailExtension();
    st.owner.setContactEmail(BEmailAddress.make("owner@example.com"));
    // The placeholders in the cc list are replaced by the tenant's and owner's addresses, and the
    // tenant is also the To address.
    mail.setCcEmailAddressList("<TENANT_EMAIL_ADDRESS>,<OWNER_EMAIL_ADDRESS>");
    job.add("mail", mail);
    assertTrue(runStep());
    // Each sent message shows up as a .txt file in the outbox folder under the home; the subject
    // and attachment name use the tenant's display name.
    File[] sent = new File(home, "outbox").listFiles((d, n) -> n.endsWith(".txt"));
    String text = Files.readString(sent[0].toPath());
    assertTrue(text.startsWith("To: bob@example.com\nCc: bob@example.com, owner@example.com"), text);
    assertTrue(text.contains("Subject: invoice INV1 for Tenant1"), text);
    assertTrue(text.contains("INV1_Tenant1.pdf (application/pdf)"), text);

    // With the email service removed, the step that sends mail fails as a whole.
    st.station.getServices().remove("EmailService");
    assertFalse(runStep(), "no email service");
  }

  @Test
  void invoiceFiltersSelectTheirContracts() throws Exception
  {
    // tenant2 also has a contract named contract1, so a filter matching by name alone would catch
    // both. The tenant filter must select 2, the contract filter only 1 and the owner filter all
    // 3.
    BContract other = new BContract();
    st.tenant.add("other", other);
    com.belroro.niagaratenantbilling.tenant.BTenant tenant2 = new com.belroro.niagaratenantbilling.tenant.BTenant();
    st.owner.add("tenant2", tenant2);
    tenant2.add("contract1", new BContract());
    assertEquals(2, contracts(st.tenant.getInvoiceFilter()));
    assertEquals(1, contracts(st.contract.getInvoiceFilter()));
    assertEquals(3, contracts(st.owner.getInvoiceFilter()));
  }

  private int contracts(String filter)
  {
    // The filter becomes the where clause of a BQL query over every contract below the service,
    // and counting the rows gives the matches.
    BITable t = (BITable)BOrd.make("bql:select handleOrd from niagaraTenantBilling:Contract where " + filter).get(st.service);
    return Tables.slurp(t).size();
  }

  private boolean runStep()
  {
    // Each run uses a fresh copy of the job, added under the service with a trailing ? so the
    // station picks a unique slot name for it. The step then runs with the module lexicon and
    // reports success as a boolean.
    BInvoiceGeneratorJob running = (BInvoiceGeneratorJob)job.newCopy();
    st.service.add("job?", running);
    return ((BInvoiceGeneratorJobStep)running.get("step")).run(running, Lexicon.make("niagaraTenantBilling"), null);
  }

  private AuditEvent lastAudit()
  {
    // The auditor keeps its events in order, so the last one belongs to the most recent step.
    List<AuditEvent> events = Sys.getAuditor().getEvents();
    return events.get(events.size() - 1);
  }

  static List<Object> records(String id) throws Exception
  {
    List<Object> out = new ArrayList<>();
    try (HistoryDatabaseConnection conn = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getDbConnection(null))
    {
      // A history that was never written is reported as empty instead of failing.
      if (!conn.exists(BHistoryId.make(id))) return out;
      Cursor<?> c = conn.scan(conn.getHistory(BHistoryId.make(id)));
      while (c.next()) out.add(c.get());
    }
    return out;
  }
}

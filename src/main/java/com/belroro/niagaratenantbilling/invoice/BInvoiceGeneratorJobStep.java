/*
 * Generates one invoice for one contract as a step of an invoice generator job. run resolves the
 * contract ord and builds an invoice record whose reference comes from the billing service's
 * invoice group. It hands the record to the contract through an InvoiceHistoryData holder, then
 * creates or reconfigures the contract's invoice and meter histories. It appends the invoice and
 * the holder's meter records, and runs the job's extensions. Success clears the contract's fault
 * and writes an audit entry. Any exception instead faults the contract when it was resolved,
 * audits the failure, raises an alert through the invoice group and logs it to the job.
 */
package com.belroro.niagaratenantbilling.invoice;

import com.belroro.niagaratenantbilling.BTenantBillingService;
import com.belroro.niagaratenantbilling.contract.BContract;
import com.belroro.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.belroro.niagaratenantbilling.history.BMeterHistoryRecord;
import com.belroro.niagaratenantbilling.tenant.BTenant;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.logging.Level;

import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.naming.UnresolvedException;
import javax.baja.security.AuditEvent;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;

/**
 * Job step that represents a single invoice generation.
 */
public final class BInvoiceGeneratorJobStep
  extends BComponent
{
  /**
   * The ord to the contract to bill.
   * @see #getContract
   * @see #setContract
   */
  public static final Property contract = newProperty(Flags.HIDDEN, BOrd.NULL, null);

  /**
   * Get the contract ord
   * @see #contract
   */
  public BOrd getContract() { return (BOrd)get(contract); }

  /**
   * Set the contract ord
   * @see #contract
   */
  public void setContract(BOrd v) { set(contract, v, null); }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInvoiceGeneratorJobStep.class);

  /**
   * Constructor
   */
  public BInvoiceGeneratorJobStep() {}

  /**
   * Builds a step bound to the given contract ord, the form used when a job queues one step per
   * contract.
   */
  public BInvoiceGeneratorJobStep(BOrd contractOrd)
  {
    setContract(contractOrd);
  }


  /**
   * Returns true only after every history append and extension has finished; returns false when
   * the component is not running or any step throws, with all failure handling done inside.
   */
  boolean run(BInvoiceGeneratorJob job, Lexicon lex, Context cx)
  {
    InvoiceHistoryData historyData = null;
    BInvoiceHistoryRecord invoice = null;

    if (isRunning())
    {
      BContract contract = null;

      try
      {
        try
        {
          // The ord resolves relative to this component. A target that is not a BContract throws
          // ClassCastException into the outer catch while contract is still null, so nothing is
          // faulted or audited for it.
          contract = (BContract) getContract().resolve(this).get();
        }
        catch (UnresolvedException ux)
        {
          // Rethrown as a plain Exception so that the message, which carries the ord, becomes the
          // failure cause logged and put into the alert facets.
          throw new Exception(lex.getText("invoicejob.unresolvedContract") + ": " + getContract());
        }

        // The contract is already assigned here, so a disabled contract is faulted and audited
        // with an empty invoice reference.
        if (contract.getStatus().isDisabled())
        {
          throw new Exception(lex.getText("invoicejob.contractDisabled") + ": " + SlotPath.unescape(contract.toPathString()));
        }

        job.log().success(lex.getText("invoicejob.startingInvoiceGeneration") + ": " + SlotPath.unescape(contract.toPathString()));

        invoice = new BInvoiceHistoryRecord();
        invoice.setTimestamp(BAbsTime.now());
        BTenantBillingService srv = (BTenantBillingService) Sys.getService(BTenantBillingService.TYPE);
        // Each call increments the group's counter and fills the pattern; for example, pattern
        // INV<REF> with a counter of 41 yields INV42. The number is used up even if a later step
        // fails.
        invoice.setInvoiceReference(srv.getInvoices().getFreshInvoiceReference(((BTenant) contract.getParent()).getName()));
        job.log().success(lex.getText("invoicejob.invoiceReference") + ": " + invoice.getInvoiceReference());
        invoice.setStartDate(job.getStartDate());
        // The stored end date is the day before the job's end date.
        invoice.setEndDate(job.getEndDate().prevDay());
        invoice.setAdjustment(job.getAdjustment());
        invoice.setAdjustmentDescription(job.getAdjustmentDescription());
        job.log().success(lex.getText("invoicejob.addingInvoice"));

        // Add the invoice data
        historyData = new InvoiceHistoryData();
        historyData.setInvoiceRecord(invoice);
        contract.addInvoiceData(historyData, lex);

        // Ids of the invoice and meter histories for this contract
        BTenant tenant = (BTenant) contract.getParent();
        // The tenant id names the history device and the contract name names the history, so each
        // contract has its own invoice history.
        BHistoryId invoiceId = BHistoryId.make(tenant.getId(), contract.getName());
        BHistoryId meterId = TenantBillingToolkit.getMeterHistoryId(tenant.getId(), contract.getName());

        // Build the history configs
        BHistoryService historyService = (BHistoryService) Sys.getService(BHistoryService.TYPE);
        BHistoryDatabase db = historyService.getDatabase();

        BHistoryConfig invoiceConfig = new BHistoryConfig(invoiceId, BTypeSpec.make(BInvoiceHistoryRecord.TYPE));
        invoiceConfig.setTimeZone(BTimeZone.getLocal());
        invoiceConfig.setCapacity(srv.getInvoices().getInvoiceHistoryCapacity());
        invoiceConfig.setFullPolicy(srv.getInvoices().getInvoiceHistoryFullPolicy());

        BHistoryConfig meterConfig = new BHistoryConfig(meterId, BTypeSpec.make(BMeterHistoryRecord.TYPE));
        meterConfig.setTimeZone(BTimeZone.getLocal());
        // The meter history takes the invoice capacity and full policy too, so both histories roll
        // over under the same settings.
        meterConfig.setCapacity(srv.getInvoices().getInvoiceHistoryCapacity());
        meterConfig.setFullPolicy(srv.getInvoices().getInvoiceHistoryFullPolicy());

        job.log().success(lex.getText("invoicejob.addingInvoiceHistory") + ": " + invoiceId);

        // Do the work inside the connection;
        // try-with-resources closes the db connection.
        try (HistoryDatabaseConnection conn = db.getDbConnection(null))
        {
          if (!conn.exists(invoiceId))
          {
            conn.createHistory(invoiceConfig);
          }
          else
          {
            // Reconfiguring an existing history applies any capacity or policy changes made since
            // it was created.
            conn.reconfigureHistory(invoiceConfig);
          }

          if (!conn.exists(meterId))
          {
            conn.createHistory(meterConfig);
          }
          else
          {
            conn.reconfigureHistory(meterConfig);
          }

          BIHistory invoiceHistory = conn.getHistory(invoiceId);
          // The invoice is appended before the meter records, so a failure while appending meters
          // leaves the invoice record in place.
          conn.append(invoiceHistory, invoice);

          BIHistory meterHistory = conn.getHistory(meterId);
          job.log().success(lex.getText("invoicejob.addingMeterHistory") + ": " + meterId);

          BMeterHistoryRecord[] meterRecords = historyData.getMeterRecords();
          for (int i = 0; i < meterRecords.length; i++)
          {
            // Each meter record takes the invoice's timestamp and reference, which ties it to the
            // invoice it belongs to.
            meterRecords[i].setTimestamp(invoice.getTimestamp());
            meterRecords[i].setInvoiceReference(invoice.getInvoiceReference());
            conn.append(meterHistory, meterRecords[i]);
          }

          // Process any extensions
          processExtensions(invoice, job, lex);

          // success: reset the fault, and record last ok time
          contract.setStatus(BStatus.makeFault(contract.getStatus(), false));
          // Runs only after the extensions have succeeded; an extension exception reaches the
          // catch and faults the contract even though its records are already written.
          contract.setLastOkTime(BAbsTime.now());
          contract.fireInvoiceGenerated(BString.make(invoice.getInvoiceReference()));
          audit(contract, invoice.getInvoiceReference(), true, cx);
          return true;
        }
      }
      catch (Exception e)
      {
        BFacets f = BFacets.NULL;
        // fault the contract
        if (contract != null)
        {
          contract.setStatus(BStatus.makeFault(contract.getStatus(), true));
          contract.setLastFailureTime(BAbsTime.now());
          contract.setLastFailureCause(e.getMessage());
          // The contract path goes into the alert facets only when the contract resolved.
          f = BFacets.make("invoiceGenertaionContract", contract.toPathString());
          String invRef = "";
          if (invoice != null)
          {
            invRef = invoice.getInvoiceReference();
          }
          audit(contract, invRef, false, cx);
        }

        // raise the alarm

        try
        {
          // Merges the cause into any contract facet. This is guarded separately so that a failure
          // to raise the alert is logged and the job log entry below is still written.
          f = BFacets.make(f, BFacets.make("invoiceGenerationFailureCause", BString.make(e.getMessage())));
          BTenantBillingService srv = (BTenantBillingService) Sys.getService(BTenantBillingService.TYPE);
          srv.getInvoices().raiseAlarm(f);
        }
        catch (Exception ex)
        {
          TenantBillingToolkit.log.log(Level.SEVERE, "Fatal error attempting to raise alarm from Invoice Generation", ex);
        }
        TenantBillingToolkit.log.log(Level.SEVERE, "Error creating the invoice history data", e);
        job.log().failed(e.getMessage(), e);
      }
    }

    // Reached when the step is not running or after a handled failure.
    return false;
  }

  private void audit(BContract contract, String invRec, boolean success, Context cx)
  {
    String userName = "";
    // Without a context or a user, the audit entry has an empty user name.
    if (cx != null && cx.getUser() != null)
    {
      userName = cx.getUser().getName();
    }
    // The success flag picks the generation or failure operation; the invoice reference is
    // recorded as the new value.
    Sys.getAuditor().audit(new AuditEvent(success ? TenantBillingToolkit.INVOICE_GENERATION_AUDIT_OPERATION : TenantBillingToolkit.INVOICE_GENERATION_FAILURE_AUDIT_OPERATION, contract.toPathString(), contract.getName(), "", invRec, userName));
  }

  /**
   * Process Extensions
   *
   * @param invoice - the invoice.
   * @param job the job
   * @throws Exception if anything goes wrong.
   */
  void processExtensions(BInvoiceHistoryRecord invoice, BInvoiceGeneratorJob job, Lexicon lex)
    throws Exception
  {
    // Extensions are the job's own children of this type, each called in turn with the finished
    // invoice; the first one to throw stops the rest.
    BInvoiceGeneratorExtension[] extensions = job.getChildren(BInvoiceGeneratorExtension.class);
    for (int i = 0; i < extensions.length; i++)
    {
      extensions[i].processInvoice(invoice, job, lex);
    }
  }
}

package com.belroro.niagaratenantbilling.invoice;

import com.belroro.niagaratenantbilling.BTenantBillingService;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import javax.baja.data.BIDataValue;
import javax.baja.job.BJob;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
* Generates invoices by running each {@link BInvoiceGeneratorJobStep} child of this job
* on the tenant billing service worker.
*/
public final class BInvoiceGeneratorJob extends BJob implements Runnable {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "startDate"
  ////////////////////////////////////////////////////////////////
  /**
   * Slot for the {@code startDate} property.
   *
   * @see #getStartDate
   * @see #setStartDate
   */
  public static final Property startDate = newProperty(0, BAbsTime.now().prevDay().prevMonth(), makeDateFacets());

  /**
   * Get the {@code startDate} property.
   *
   * @see #startDate
   */
  public BAbsTime getStartDate() { return (BAbsTime) get(startDate); }

  /**
   * Set the {@code startDate} property.
   *
   * @see #startDate
   */
  public void setStartDate(BAbsTime v) { set(startDate, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "endDate"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code endDate} property.
   *
   * @see #getEndDate
   * @see #setEndDate
   */
  public static final Property endDate = newProperty(0, BAbsTime.now().prevDay(), makeDateFacets());

  /**
   * Get the {@code endDate} property.
   *
   * @see #endDate
   */
  public BAbsTime getEndDate() { return (BAbsTime) get(endDate); }

  /**
   * Set the {@code endDate} property.
   *
   * @see #endDate
   */
  public void setEndDate(BAbsTime v) { set(endDate, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "adjustment"
  ////////////////////////////////////////////////////////////////
  /**
   * Slot for the {@code adjustment} property.
   *
   * @see #getAdjustment
   * @see #setAdjustment
   */
  public static final Property adjustment = newProperty(0, 0.0, null);

  /**
   * Get the {@code adjustment} property.
   *
   * @see #adjustment
   */
  public double getAdjustment() { return getDouble(adjustment); }

  /**
   * Set the {@code adjustment} property.
   *
   * @see #adjustment
   */
  public void setAdjustment(double v) { setDouble(adjustment, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "adjustmentDescription"
  ////////////////////////////////////////////////////////////////
  /**
   * Slot for the {@code adjustmentDescription} property.
   *
   * @see #getAdjustmentDescription
   * @see #setAdjustmentDescription
   */
  public static final Property adjustmentDescription = newProperty(0, "", BFacets.make("multiLine", BBoolean.make(true)));

  /**
   * Get the {@code adjustmentDescription} property.
   *
   * @see #adjustmentDescription
   */
  public String getAdjustmentDescription() { return getString(adjustmentDescription); }

  /**
   * Set the {@code adjustmentDescription} property.
   *
   * @see #adjustmentDescription
   */
  public void setAdjustmentDescription(String v) { setString(adjustmentDescription, v, null); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BInvoiceGeneratorJob.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  //////////////////////////////////////////////////////////////////////
  // Instance variables
  //////////////////////////////////////////////////////////////////////
  private Context lastContext;

  //////////////////////////////////////////////////////////////////////
  //Facets
  //////////////////////////////////////////////////////////////////////

  public static BFacets makeDateFacets() {
    // Keys and values are parallel arrays: key i takes value i. The result shows only the date.
    String[] keys = new String[]
        {
         "showDate",
         "showTime",
         "showSeconds",
         "showTimeZone"
        };
    BIDataValue[] values = new BIDataValue[]
        {
         BBoolean.TRUE,
         BBoolean.FALSE,
         BBoolean.FALSE,
         BBoolean.FALSE,
        };

    return BFacets.make(keys, values);
  }

  /**
   * Queues the job on the service worker
   */
  public void doRun(Context cx) {
    // Saved because run() gets no context. It is used for the lexicon and date text on the worker
    // thread.
    lastContext = cx;

    BTenantBillingService service = ((BTenantBillingService) Sys.getService(BTenantBillingService.TYPE));

    // Posting only queues the job. run() executes later on the service worker, not inside this
    // action.
    service.getWorker().post(this);
  }

  /**
   * Cancelling is not supported
   */
  public void doCancel(Context cx) {
  }

  /**
   * Process the job
   */
  @Override
  public void run() {
    // Every exception, including the no-steps case, ends in failed(e).
    try {
      BTenantBillingService service = (BTenantBillingService) Sys.getService(BTenantBillingService.TYPE);

      if (service.isLicensed()) {
        // Get the job steps under this job
        BInvoiceGeneratorJobStep[] jobSteps = getChildren(BInvoiceGeneratorJobStep.class);
        boolean success = true;
        Lexicon lex = Lexicon.make(this.getType().getModule(), lastContext);

        // With no job steps there is nothing to invoice, so the job fails rather than reporting
        // success.
        if (jobSteps.length == 0) throw new Exception(lex.getText("invoicejob.noContracts"));

        log().success(lex.getText("invoicejob.startDate") + ": " + this.getStartDate().toDateString(lastContext));
        log().success(lex.getText("invoicejob.endDate") + ":   " + this.getEndDate().toDateString(lastContext));

        // Every step runs even after an earlier one fails. The job succeeds only if all of them
        // return true.
        for (int i = 0; i < jobSteps.length; i++) {
          if (!jobSteps[i].run(this, lex, lastContext)) success = false;
        }

        if (success) success();
        else failed(null);
      } else {
        Lexicon lex = Lexicon.make(this.getType().getModule(), lastContext);

        log().failed(lex.getText("invoicejob.notLicensed"));

        // A limit of zero or less is not shown, so only the limits that are set get logged.
        if (BTenantBillingService.getTenantLimit() > 0) {
          log().failed(lex.getText("invoicejob.licenseTenantCount") + ": " +
                       String.valueOf(service.getCurrentTenantCount()) + "/" + String.valueOf(BTenantBillingService.getTenantLimit()));
        }

        if (BTenantBillingService.getUtilityLimit() > 0) {
          log().failed(lex.getText("invoicejob.licenseUtilityCount") + ": " +
                       String.valueOf(service.getCurrentUtilityCount()) + "/" + String.valueOf(BTenantBillingService.getUtilityLimit()));
        }

        this.failed(null);
      }
    } catch (Exception e) {
      // The exception itself is not logged here. It is passed to failed(e) below.
      TenantBillingToolkit.log.severe("Error creating the invoice");

      failed(e);
    }
  }
}

package com.belroro.niagaratenantbilling.invoice;

import com.belroro.niagaratenantbilling.history.BInvoiceHistoryRecord;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Lexicon;

/**
 * The BInvoiceGeneratorExtension is an extension to the
 * {@link BInvoiceGeneratorJob}.  As invoices are processed
 * the {@link #processInvoice} method is called.
 *
 */
public abstract class BInvoiceGeneratorExtension extends BComponent {
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  @Override
  public Type getType() { return TYPE; }

  ////////////////////////////////////////////////////////////////
  // ProcessInvoice
  ////////////////////////////////////////////////////////////////

  /**
   * The main method is used during Invoice generation to create the Invoice (document).
   *
   * @param record The populated History record for the invoice.
   * @param job The job instance that is generating invoices (running).
   * @param lex The Local specific language.
   * @exception Exception All exceptions are logged back to the running {@link BInvoiceGeneratorJob}
   */
  public abstract void processInvoice(BInvoiceHistoryRecord record, BInvoiceGeneratorJob job, Lexicon lex) throws Exception;

  public static final Type TYPE = Sys.loadType(BInvoiceGeneratorExtension.class);

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}

package com.belroro.niagaratenantbilling.ui.export;

import com.tridium.pdf.BWidgetToPdf;
import com.tridium.pdf.gx.PdfDocument;
import com.belroro.niagaratenantbilling.ui.manager.BInvoiceHistoryManager;

import javax.baja.pdf.BPdfExporter;
import javax.baja.pdf.PdfOp;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.view.BIWbViewExporter;

/**
 * Class to export an invoice history manager view.
 */
public final class BInvoiceHistoryManagerPdfExporter extends BPdfExporter implements BIWbViewExporter {

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BInvoiceHistoryManagerPdfExporter.class);

  /**
   * Exports a PDF document.
   * 
   * @param op Pdf Op containing the argument type and available output stream
   *          location.
   */
  public void export(PdfOp op) throws Exception {
    final BInvoiceHistoryManager mgr = (BInvoiceHistoryManager) op.get();
    PdfDocument doc = new PdfDocument(op.getOutputStream(), op.getWidth(), op.getHeight());
    BWidgetToPdf exporter = new BWidgetToPdf();
    exporter.renderDocument(mgr.getCurrentPxView(), doc, op);
  }
}

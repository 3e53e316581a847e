package com.belroro.niagaratenantbilling.invoice;

import com.tridium.pdf.BPxViewToPdf;
import com.belroro.niagaratenantbilling.BTenantBillingService;
import com.belroro.niagaratenantbilling.contract.BContract;
import com.belroro.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.belroro.niagaratenantbilling.template.BTemplate;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;

import javax.baja.file.BFileSpace;
import javax.baja.file.BFileSystem;
import javax.baja.file.BIFile;
import javax.baja.file.ExportOp;
import javax.baja.file.FilePath;
import javax.baja.gx.BSize;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.Lexicon;

/**
 * The BCreatePdfExtension creates PDF invoices.
 *
 */
public class BCreatePdfExtension extends BInvoiceGeneratorExtension {

  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  ////////////////////////////////////////////////////////////////
  // Property "directory"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code directory} property.
   *
   * @see #getDirectory
   * @see #setDirectory
   */
  public static final Property directory = newProperty(0, BOrd.make("file:^"), BFacets.make("targetType", BString.make("baja:IDirectory")));

  /**
   * Get the {@code directory} property.
   *
   * @see #directory
   */
  public BOrd getDirectory() { return (BOrd) get(directory); }

  /**
   * Set the {@code directory} property.
   *
   * @see #directory
   */
  public void setDirectory(BOrd v) { set(directory, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "pageSize"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code pageSize} property.
   *
   * @see #getPageSize
   * @see #setPageSize
   */
  public static final Property pageSize = newProperty(0, BSize.make( 8.5, 11.0 ), BFacets.make("fieldEditor", "workbench:PageSizeFE"));

  /**
   * Get the {@code pageSize} property.
   *
   * @see #pageSize
   */
  public BSize getPageSize() { return (BSize) get(pageSize); }

  /**
   * Set the {@code pageSize} property.
   *
   * @see #pageSize
   */
  public void setPageSize(BSize v) { set(pageSize, v, null); }

  ////////////////////////////////////////////////////////////////
  // Property "fileName"
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@code fileName} property.
   *
   * @see #getFileName
   * @see #setFileName
   */
  public static final Property fileName = newProperty(0, BFormat.make("%record.invoiceReference%"), null);

  /**
   * Get the {@code fileName} property.
   *
   * @see #fileName
   */
  public BFormat getFileName() { return (BFormat) get(fileName); }

  /**
   * Set the {@code fileName} property.
   *
   * @see #fileName
   */
  public void setFileName(BFormat v) { set(fileName, v, null); }

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BCreatePdfExtension.class);

  public BIcon getIcon() { return icon; }

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  /**
   * The main method is used during Invoice generation to create the PDF Invoice.
   *
   * @param record The populated History record for the invoice.
   * @param job The job instance that is generating invoices (running).
   * @param lex The Local specific language.
   * @exception Exception All exceptions are logged back to the running {@link BInvoiceGeneratorJob}
   */
  public void processInvoice(BInvoiceHistoryRecord record, BInvoiceGeneratorJob job, Lexicon lex) throws Exception {

    // A null directory skips all work and throws invalidDirectory at the end.
    if (!getDirectory().isNull()) {
      // Get the Template for this record in order to lookup the format
      BTemplate theTemplate = (BTemplate) ((BContract) record.getContractOrd().get(this)).getTemplate().get(this);

      job.log().success(lex.getText("invoicejob.creatingPdfUsingTemplate") + ": " + theTemplate.getDisplayName(null));

      BTenantBillingService srv = (BTenantBillingService) Sys.getService(BTenantBillingService.TYPE);

      // Create the invoice view to export
      BInvoiceInfo info = srv.addInvoiceInfo(record);

      // The exporter wraps the invoice view built for this record.
      BPxViewToPdf exporter = new BPxViewToPdf(info.getInvoiceView());

      exporter.setPageSize(getPageSize());

      // Make sure the localFile exists on the station
      BIFile stationDir = (BIFile) BOrd.make("file:^").resolve(this).get();
      // The station's file space is used to map the directory to a local File so it can be
      // created.
      BFileSystem system = (BFileSystem) stationDir.getFileSpace();
      String dirStr = getDirectory().toString();

      // Directories are only created for ords containing "file:". Other ords must already resolve
      // to an existing directory.
      int fileScheme = dirStr.indexOf("file:");

      if (fileScheme > -1) {
        // Takes everything after "file:": "file:^invoices" gives the path "^invoices". Any queries
        // before "file:" are dropped.
        FilePath path = new FilePath(dirStr.substring(fileScheme + 5, dirStr.length()));

        File localFile = system.pathToLocalFile(path);

        if (!localFile.exists()) {
          // The mkdirs result is not checked. The isDirectory test below rejects a directory that
          // still does not exist.
          localFile.mkdirs();
        }
      }

      try {
        BIFile dir = (BIFile) getDirectory().resolve(this).get();

        // Check to see if the scoped directory exists        
        if (!dir.isDirectory()) {
          throw new Exception(lex.getText("invoicejob.invalidDirectory"));
        }

        dirStr = getDirectory().toString();
        // A "/" is added unless the ord ends in '^' or '!'. "file:^invoices" becomes
        // "file:^invoices/", and a fileName of "INV-1" then gives "file:^invoices/INV-1.pdf".
        char c = dirStr.charAt(dirStr.length() - 1);

        if (c != '^' && c != '!') {
          dirStr = dirStr + "/";
        }

        // Formatted against the invoice info. The default pattern uses the record's invoice
        // reference.
        String fileName = getFileName().format(info);

        BOrd fileOrd = BOrd.make(dirStr + fileName + ".pdf");

        BIFile file = null;

        // Create the file if it cannot be resolved
        try {
          // Resolving fails when the file does not exist yet. The catch creates the file instead.
          file = (BIFile) fileOrd.resolve(this).get();
        } catch (Exception e) {
          // Split the file path off the ord
          OrdQuery[] q = fileOrd.parse();
          // Assumes the last query of the ord is a FilePath.
          FilePath filepath = (FilePath) q[q.length - 1];

          // Replace the file path with an empty one to resolve the file space
          q[q.length - 1] = new FilePath("");

          // With the path emptied, the ord resolves to the file space that will own the new file.
          BFileSpace space = (BFileSpace) BOrd.make(q).resolve().get();

          file = space.makeFile(filepath);
        }

        // try-with-resources closes the stream even when the export throws.
        try (BufferedOutputStream out = new BufferedOutputStream(file.getOutputStream())) {
          ExportOp op = ExportOp.make(info.getNavOrd().resolve(this), out);

          exporter.export(op);

          out.flush();
        }

        // Mark it as a success for the report only
        job.log().success(lex.getText("invoicejob.createdPdf"));
      } catch (IOException e) {
        job.log().failed(lex.getText("invoicejob.errorWritingFile"), e);

        // Only IOException is caught here. The rethrown exception carries no cause, so the details
        // are only in the job log line above.
        throw new Exception(lex.getText("invoicejob.errorWritingFile"));
      } finally {
        // Runs on every path, so the temporary invoice info added to the service never stays
        // behind.
        info.removeFromParent();
      }
    } else throw new Exception(lex.getText("invoicejob.invalidDirectory"));
  }

  private final static BIcon icon = BIcon.make("module://icons/x16/files/pdf.png");
}

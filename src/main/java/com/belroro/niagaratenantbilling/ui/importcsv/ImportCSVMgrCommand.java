/*
 * Asks the user for a CSV file, reads it as text and submits an import job through the tenant
 * billing service, then waits for the job to finish and shows its log lines in a dialog. The job
 * is built from the parent component's slot path ord, the file text and the type spec of the
 * manager's first new type. The command holds the manager in busy state and polls the job once a
 * second on the calling thread. It then syncs the proxy component space so objects the import
 * created become visible. Errors are written to the toolkit log rather than shown to the user.
 */
package com.belroro.niagaratenantbilling.ui.importcsv;

import com.belroro.niagaratenantbilling.BTenantBillingService;
import com.belroro.niagaratenantbilling.importcsv.BImportCSVJob;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.logging.Level;

import javax.baja.file.BIFile;
import javax.baja.file.BajaFileUtil;
import javax.baja.job.JobLog;
import javax.baja.job.JobLogItem;
import javax.baja.naming.BOrd;
import javax.baja.sync.BProxyComponentSpace;
import javax.baja.sys.BComponent;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.ui.BDialog;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.file.BFileChooser;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.text.BTextEditor;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrController;

public final class ImportCSVMgrCommand
  extends MgrController.MgrCommand
{
  public ImportCSVMgrCommand(BAbstractManager owner, BComponent parentComp)
  {
    // The lexicon key supplies the command's label, and the lexicon also gives the dialog titles
    // used below.
    super(owner, lex, "commands.importFromCsv");
    this.parentComp = parentComp;
  }

  public CommandArtifact doInvoke() throws Exception
  {
    try
    {
      BFileChooser fileChooser = BFileChooser.makeOpen(this.getOwner());
      fileChooser.setTitle(lex.getText("commands.importFromCsv.fileChooseTitle"));
      BOrd fileOrd = fileChooser.show();
      // A cancelled chooser yields null or a null ord, and the command then does nothing and
      // returns.
      if (fileOrd != null && !fileOrd.isNull())
      {
        try
        {
          // The exitBusy call in the finally block undoes this even when reading, submitting or
          // waiting throws.
          this.getOwner().enterBusy();
          String fileText = BajaFileUtil.readString((BIFile) fileOrd.resolve(parentComp).get());

          BAbstractManager manager = (BAbstractManager) getOwner();
          // The type spec handed to the job comes only from the first entry of the model's new
          // types; an empty array would throw here and land in the generic catch below.
          BTypeSpec typeSpec = BTypeSpec.make(manager.getModel().getNewTypes()[0].newInstance().getType());

          BImportCSVJob job = new BImportCSVJob(parentComp.getSlotPathOrd(), fileText, typeSpec);
          BOrd jobOrd = null;
          // The service is looked up relative to the workbench's active ord, so the station the
          // shell is connected to runs the import.
          BTenantBillingService service = (BTenantBillingService) BOrd.make(BWbShell.getWbShell(manager).getActiveOrd(), "service:niagaraTenantBilling:TenantBillingService").get();              
          jobOrd = service.submitImportJob(job);
          
          // Poll job to determine completion before displaying report
          job = (BImportCSVJob) jobOrd.resolve(parentComp).get();
          
          // Leasing refreshes the proxy job's properties from the station, so getJobState reflects
          // progress; the loop leases again after each one-second sleep.
          job.lease();
          // There is no timeout: the loop ends when the state is complete, or when sleep or lease
          // throws, in which case the report still shows whatever the log holds so far.
          while (!job.getJobState().isComplete())
          {
            try
            {
              Thread.sleep(1000);
              job.lease();
            }
            catch (Exception e)
            {
              TenantBillingToolkit.log.log(Level.SEVERE, "Error waiting for job to complete", e);
              break;
            }
          }
          
          try
          {
            ((BProxyComponentSpace) parentComp.getComponentSpace()).sync(); // refresh so we can see any new objects after import
          }
          catch (Exception e)
          {
            TenantBillingToolkit.log.log(Level.SEVERE, "Error trying to refresh component space", e);
          }

          StringBuffer report = new StringBuffer();
          // The job log comes back as an encoded string; each decoded item becomes one line of the
          // report.
          JobLog log = JobLog.decode(job.readLog().getString());
          JobLogItem[] items = log.getItems();
          for (int i = 0; i < items.length; i++)
          {
            report.append(items[i].toString() + "\n");
          }
          
          BTextEditor textField = new BTextEditor(report.toString(), false);

          BDialog.open(this.getOwner(), lex.getText("commands.importFromCsv.report"), new BScrollPane(textField), BDialog.OK);
        }
        catch (ServiceNotFoundException e)
        {
          TenantBillingToolkit.log.log(Level.SEVERE, "Job service not found when trying to submit Import CSV job", e);
        }
        catch (Exception e)
        {
          TenantBillingToolkit.log.log(Level.SEVERE, "Error submitting Import CSV job", e);
        }
        finally
        {
          this.getOwner().exitBusy();
        }
      }
    }
    catch (Exception e)
    {
      TenantBillingToolkit.log.log(Level.SEVERE, "Error importing from CSV", e);
    }

    // Returning null means the command leaves no undoable artifact.
    return null;
  }

  /**
   * The container the CSV rows are imported under; it is also the base for resolving the chosen
   * file ord and the job ord.
   */
  private BComponent parentComp;
  
  /**
   * Shared by every instance; texts are looked up in the lexicon of the module that holds
   * BTenantBillingService.
   */
  private static final Lexicon lex = Lexicon.make(BTenantBillingService.class);
}

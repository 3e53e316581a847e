package com.belroro.niagaratenantbilling.ui.wizard;

import com.belroro.niagaratenantbilling.BTenantBillingService;
import com.belroro.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.logging.Level;

import javax.baja.gx.BColor;
import javax.baja.job.JobLog;
import javax.baja.job.JobLogItem;
import javax.baja.ui.BDialog;
import javax.baja.ui.BProgressDialog;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.text.BTextEditor;
import javax.baja.util.Lexicon;
import javax.baja.workbench.mgr.BAbstractManager;

/**
 * This class creates a dialog to show progress of invoice generation
 */
public final class InvoiceGenerationProgressWorker extends BProgressDialog.Worker 
{
    /**
     * Constructor for InvoiceGenerationProgressWorker
     * @param mgr Manager
     * @param job Job
     */
    private InvoiceGenerationProgressWorker(final BAbstractManager mgr, final BInvoiceGeneratorJob job)
    {
        this.mgr = mgr;
        this.job = job;
    }
    
    /**
     * Creates a dialog and starts the progress worker
     * @param mgr Manager
     * @param job Job
     */
    public static final void start(final BAbstractManager mgr, final BInvoiceGeneratorJob job) 
    {
        // The log dialog opens only after a run that was not cancelled.
        InvoiceGenerationProgressWorker worker = new InvoiceGenerationProgressWorker(mgr, job);
        BProgressDialog.open(mgr, lex.getText("commands.invoicegeneration.running"), worker);
        if (!worker.isCancelled()) // Do not kick off log window after the worker is canceled
        {
            BTextEditor logEditor = new BTextEditor(worker.getLog(), false); 
            BDialog.open(mgr, lex.getText("commands.invoicegeneration.log"),
                         new BScrollPane(logEditor), BDialog.OK);
        }
    }

    @Override
    public void doRun()
    {
        // The bar is indeterminate because progress is tracked only by polling the job state.
        getDialog().getProgressBar().setIndeterminate(true);
        getDialog().getProgressBar().setBackgroundBrush(BColor.cornflowerBlue.toBrush());
        getDialog().getProgressBar().setBarBrush(BColor.darkBlue.toBrush());
        updateProgress(lex.getText("commands.invoicegeneration.creating"));

        try 
        {
            // Slots are loaded and the manager subscribed so that the job's state changes reach
            // this copy while it polls.
            job.loadSlots();
            mgr.registerForComponentEvents(job);
            // Polls every 200 ms until the job completes or the user cancels. An interrupt during
            // the sleep lands in the catch.
            while (!job.getJobState().isComplete() && !isCancelled()) 
            {
                Thread.sleep(200);
            }
            
            if (!isCancelled())
            {
                // Get the log text from the Job and append to ongoing log.
                JobLog log = JobLog.decode(job.readLog().getString());
                JobLogItem items[] = log.getItems();
                for (int i=0; i < items.length; i++)
                {
                    buffLog.append(items[i]);
                    buffLog.append("\n");
                }
            }
        }
        catch (Exception e) 
        {
            TenantBillingToolkit.log.log(Level.SEVERE,
                "Error attempting to wait for Invoice Generation Job to complete", e);
            // The exception text is appended so that it shows in the log dialog.
            buffLog.append(e).append("\n");
        }
        finally
        {
            // Unsubscribes on every exit path, including cancel and errors.
            mgr.unregisterForComponentEvents(job);
        }
    }

    @Override
    public void doCancel() throws Exception
    {
        // The job is cancelled before the flag is set, so the polling loop ends on whichever
        // happens first: the job completing or the flag.
        job.cancel();
        // The flag is guarded by this because doCancel and doRun run on different threads.
        synchronized(this)
        {
            cancel = true;
        }
    }
    
    /**
     * Whether this dialog is cancelled
     * @return True if cancelled
     */
    public synchronized boolean isCancelled()
    {
        return cancel;
    }

    /**
     * The job log text
     * @return log
     */
    public String getLog()
    {
        return buffLog.toString();
    }

    // Private members
    
    private BInvoiceGeneratorJob job;
    private boolean cancel = false;
    private StringBuffer buffLog = new StringBuffer();
    private BAbstractManager mgr;

    // Private Class members
    
    private static final Lexicon lex = Lexicon.make(BTenantBillingService.class);
}

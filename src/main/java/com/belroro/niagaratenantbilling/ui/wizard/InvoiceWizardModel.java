/*
 * Drives a four-page Workbench wizard that edits the settings of an invoice generator job: page 1
 * comes from a subclass, page 2 holds the period dates and a billing adjustment, page 3 an
 * optional PDF extension, and page 4 an optional e-mail extension. init builds every page up
 * front, then next and back move between them using currentStep, with checks that can block the
 * moves 1→2 and 2→3. After the dialog closes, the caller reads isFinished and calls updateJob to
 * copy the edited values into a job. A subclass must hand its page 1 to setStep1 and may set
 * showNextStartDate before buildStep2 runs, for example in its constructor or in buildStep1.
 */
package com.belroro.niagaratenantbilling.ui.wizard;

import com.belroro.niagaratenantbilling.BTenantBillingService;
import com.belroro.niagaratenantbilling.invoice.BCreatePdfExtension;
import com.belroro.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.belroro.niagaratenantbilling.invoice.BSendEmailExtension;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.logging.Level;

import javax.baja.gx.BImage;
import javax.baja.gx.Size;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.ui.BCheckBox;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.ToggleCommand;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.wizard.BWizardHeader;
import javax.baja.ui.wizard.WizardModel;
import javax.baja.util.Lexicon;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.view.BWbComponentView;

public abstract class InvoiceWizardModel extends WizardModel
{
  public InvoiceWizardModel(BWbComponentView view, BComponent base,
                               BComponent[] comps, BInvoiceGeneratorJob job)
  {
    this.view = view;
    this.base = base;
    this.comps = comps;
    // A null job is replaced by a default one, so every editor always has a job to load its
    // initial values from.
    if (job == null) job = new BInvoiceGeneratorJob();
    this.job = job;
  }

  /**
   * @see WizardModel#init
   */
  protected abstract void buildStep1();

  /**
   * @see WizardModel#init
   */
  protected abstract boolean checkStep1();

  /**
   * Fills a two-column grid with label/editor rows; in next-start-date mode the start date row is
   * left out and the end date is labelled as the next start date.
   */
  private void buildStep2()
  {
    BGridPane grid = new BGridPane(2);
    BFacets fs = BInvoiceGeneratorJob.makeDateFacets();
    String endDateStr;
    // The start date editor is created even when it is not shown, because getStartDate still reads
    // it in updateJob.
    this.startDateFe = BWbFieldEditor.makeFor(job.getStartDate(), fs);
    startDateFe.loadValue(job.getStartDate(), fs);
    if (showNextStartDate == false)
    {
      endDateStr = getText("invoicewizard.enddate");
      grid.add(null, new BLabel(getText("invoicewizard.startdate") + ": ", BHalign.right));
      grid.add(null, new BBorderPane(startDateFe, 0, 0, 10, 0));
    }
    else
    {
      endDateStr = getText("invoicewizard.nextStartDate");
    }
    this.endDateFe = BWbFieldEditor.makeFor(job.getEndDate(), fs);
    endDateFe.loadValue(job.getEndDate(), fs);
    grid.add(null, new BLabel(endDateStr + ": ", BHalign.right));
    grid.add(null, new BBorderPane(endDateFe, 0, 0, 10, 0));

    this.adjustmentFe = BWbFieldEditor.makeFor(BDouble.DEFAULT);
    adjustmentFe.loadValue(BDouble.make(job.getAdjustment()));
    grid.add(null, new BLabel(getText("invoicewizard.adjustment") + ": ", BHalign.right));
    grid.add(null, new BBorderPane(adjustmentFe, 0, 0, 10, 0));

    // The facets are swapped for multi-line ones so the description is edited as a text area
    // rather than a single line.
    fs = BFacets.make("multiLine", BBoolean.TRUE);
    this.adjustmentDesFe = BWbFieldEditor.makeFor(BString.make(job.getAdjustmentDescription()), fs);
    adjustmentDesFe.loadValue(BString.make(job.getAdjustmentDescription()), fs);
    grid.add(null, new BLabel(getText("invoicewizard.adjustmentDescription") + ": ", BHalign.right));
    grid.add(null, new BBorderPane(adjustmentDesFe, 0, 0, 10, 0));
    BEdgePane pane = new BEdgePane();
    pane.setTop(new BWizardHeader(banner, getText("invoicewizard.invoiceInfo"),
      getText("invoicewizard.invoiceInfoDetails")));
    pane.setCenter(new BBorderPane(grid));
    this.step2 = pane;
  }

  /**
   * In next-start-date mode only one date is shown, so there is nothing to compare. Equal dates
   * pass because isAfter is false: start = end moves on, while a start one day after the end shows
   * an error and keeps page 2. Invalid editor input is logged and blocks the move without a
   * dialog.
   */
  private boolean checkStep2()
  {
    if (showNextStartDate == true) return true;
    try
    {
      BAbsTime startDate = (BAbsTime)startDateFe.saveValue();
      BAbsTime endDate = (BAbsTime)endDateFe.saveValue();
      if (startDate.isAfter(endDate) == false)
      {
        return true;
      }
      else
      {
        BDialog.error(view, getText("autobillingprofilewizard.errorStartEndDate"));
        return false;
      }
    }
    catch (Exception e)
    {
      TenantBillingToolkit.log.log(Level.SEVERE, "Saving start and end date information", e);
    }
    return false;
  }

  /**
   * The editor is typed from a fresh extension, then loaded with the job's first PDF extension
   * child if any exists. Otherwise it keeps the default extension and the checkbox starts
   * unchecked.
   */
  private void buildStep3()
  {
    BCreatePdfExtension ext = new BCreatePdfExtension();
    createPdfExtFe = BWbFieldEditor.makeFor(ext);
    BValue[] children = job.getChildren(BCreatePdfExtension.class);
    createPdfSelected = true;
    if (children.length > 0)
    {
      ext = (BCreatePdfExtension)children[0];
    }
    else
    {
      createPdfSelected = false;
    }
    createPdfExtFe.loadValue(ext);
    BEdgePane pdfPane = new BEdgePane();
    pdfPane.setCenter(createPdfExtFe);
    BCheckBox check = new BCheckBox();
    ToggleCommand cmd = new ToggleCommand(check, getText("invoicewizard.saveToPdf"))
    {
      public CommandArtifact doInvoke() throws Exception
      {
        createPdfExtFe.setVisible(isSelected());
        createPdfExtFe.repaint();
        // This flag decides whether getCreatePdfExt returns an extension, so unchecking drops the
        // PDF extension from the job in updateJob.
        createPdfSelected = isSelected();
        createPdfExtFe.getParentWidget().relayout();
        return null;
      }
    };
    
    check.setCommand(cmd, true, false);
    pdfPane.setTop(new BBorderPane(check, 0, 0, 10, 0));
    check.setSelected(createPdfSelected);
    // Running the command once makes the editor's visibility and the flag match the initial check
    // state. It has to come after setCenter so the editor has a parent to relayout.
    cmd.invoke();
    BEdgePane pane = new BEdgePane();
    pane.setTop(new BWizardHeader(banner,
        getText("invoicewizard.saveToPdf"), getText("invoicewizard.saveToPdfDes")));
    pane.setCenter(new BBorderPane(pdfPane));
    this.step3 = pane;
  }

  /**
   * Same pattern as page 3, for the first e-mail extension child of the job.
   */
  private void buildStep4()
  {
    BSendEmailExtension ext = new BSendEmailExtension();
    sendEmailExtFe = BWbFieldEditor.makeFor(ext);
    BValue[] children = job.getChildren(BSendEmailExtension.class);
    sendEmailSelected = true;
    if (children.length > 0)
    {
      ext = (BSendEmailExtension)children[0];
    }
    else
    {
      sendEmailSelected = false;
    }
    sendEmailExtFe.loadValue(ext);
    BEdgePane emailPane = new BEdgePane();
    emailPane.setCenter(sendEmailExtFe);
    BCheckBox check = new BCheckBox();
    ToggleCommand cmd = new ToggleCommand(check, getText("invoicewizard.sendEmail"))
    {
      public CommandArtifact doInvoke() throws Exception
      {
        sendEmailExtFe.setVisible(isSelected());
        sendEmailExtFe.repaint();
        sendEmailSelected = isSelected();
        sendEmailExtFe.getParentWidget().relayout();
        return null;
      }
    };
    check.setCommand(cmd, true, false);
    emailPane.setTop(new BBorderPane(check, 0, 0, 10, 0));
    check.setSelected(sendEmailSelected);
    cmd.invoke();
    BEdgePane pane = new BEdgePane();
    pane.setTop(new BWizardHeader(banner,
        getText("invoicewizard.sendEmail"), getText("invoicewizard.sendEmailDes")));
    pane.setCenter(new BBorderPane(emailPane));
    this.step4 = pane;
  }

  /**
   * buildStep1 implementations must call this; otherwise updateTo1 shows a null page.
   */
  protected final void setStep1(BWidget step1) { this.step1 = step1; }

  ///////////////////////////////////////////////////////////////////////////
  // WizardModel implementation 
  ///////////////////////////////////////////////////////////////////////////

  /**
   * @return 650 x 400
   */
  public Size getPreferredSizeOfSteps()
  {
    return new Size(650, 400);
  }

  /**
   * Build all steps and show the first one.
   */
  public void init()
  {
    // buildStep1 runs first so a subclass can still set showNextStartDate before buildStep2 reads
    // it.
    buildStep1();
    buildStep2();
    buildStep3();
    buildStep4();

    updateTo1();
  }

  /**
   * Move backward one step with the back button.
   */
  public void back()
  {
    // Going back never validates, and on page 1 it does nothing.
    switch (currentStep)
    {
      case 2: updateTo1(); break;
      case 3: updateTo2(); break;
      case 4: updateTo3(); break;
      default:
    }
  }

  /**
   * Move forward one step with the next button.
   */
  public void next()
  {
    // The updateTo methods change currentStep only when their check passes, so a failed check
    // leaves the wizard on the same page.
    switch (currentStep)
    {
      case 1: updateTo2(); break;
      case 2: updateTo3(); break;
      case 3: updateTo4(); break;
      default:
    }
  }

  /**
   * Handle the finish button.
   * @return Always true.
   */
  public boolean finish()
  {
    // Only this sets the flag, so a cancelled wizard reports false from isFinished.
    finish = true;
    return true;
  }

  /**
   * Show step 1.
   */
  private void updateTo1()
  {
    update(step1, NEXT);
    getWizard().setNextAsDefault();
    currentStep = 1;
  }

  /**
   * Show step 2 if step 1 passes validation.
   */
  private void updateTo2()
  {
    if (checkStep1())
    {
      update(step2, BACK | NEXT);
      currentStep = 2;
    }
  }

  /**
   * Show step 3 if step 2 passes validation.
   */
  private void updateTo3()
  {
    if (checkStep2())
    {
      update(step3, BACK | NEXT);
      currentStep = 3;
    }
  }

  /**
   * Show step 4.
   */
  private void updateTo4()
  {
    // Page 3 has no check, and page 4 offers Finish in place of Next.
    update(step4, BACK | FINISH);
    currentStep = 4;
  }

  /**
   * Looks keys up in the lexicon of the module that holds BTenantBillingService.
   */
  protected static final String getText(String str)
  {
    return lex.getText(str); 
  }

  /**
   * @return True if finished, false if canceled.
   */
  public boolean isFinished() { return finish; }

  /**
   * Writes into the job passed in, which need not be the one the editors were loaded from. Each
   * date is rebuilt from the edited date combined with TenantBillingToolkit.START_DAY_TIME.
   */
  public void updateJob(BInvoiceGeneratorJob job)
  {
    //Update start and end date
    job.setStartDate(BAbsTime.make(getStartDate(), TenantBillingToolkit.START_DAY_TIME));
    job.setEndDate(BAbsTime.make(getEndDate(), TenantBillingToolkit.START_DAY_TIME));
    job.setAdjustment(getAdjustment());
    job.setAdjustmentDescription(getAdjustmentDescription());
    //Update create pdf ext
    Property pdfExtProp = job.getProperty("extPdf");
    // The old extension is removed before the new one is added, so the job ends with at most one
    // extPdf slot, and none if PDF output was unchecked.
    if (pdfExtProp != null) job.remove(pdfExtProp);
    BComponent pdf = getCreatePdfExt();
    if (pdf != null) job.add("extPdf", pdf);
    //Update send mail ext
    Property emailExtProp = job.getProperty("extMail");
    if (emailExtProp != null) job.remove(emailExtProp);
    BComponent email = getSendEmailExt();
    if (email != null)
      job.add("extMail", email);
  }

  /**
   * If the editor cannot produce a value, this falls back to the date the wizard was loaded with;
   * the end date and the description behave the same way.
   */
  private BAbsTime getStartDate()
  {
    try {return (BAbsTime)startDateFe.saveValue();}
    catch (Exception e) {return job.getStartDate();}
  }

  private BAbsTime getEndDate()
  {
    try {return (BAbsTime)endDateFe.saveValue();}
    catch (Exception e) {return job.getEndDate();}
  }

  /**
   * Invalid or missing input becomes an adjustment of 0.
   */
  private double getAdjustment()
  {
    try {return ((BDouble)adjustmentFe.saveValue()).getDouble();}
    catch (Exception e) {return 0;}
  }

  private String getAdjustmentDescription()
  {
    try {return ((BString)adjustmentDesFe.saveValue()).getString();}
    catch (Exception e) {return "";}
  }

  /**
   * Returns null when the checkbox is off or the editor fails. Otherwise it returns a copy of the
   * edited extension for the job to take as a child.
   */
  private BCreatePdfExtension getCreatePdfExt()
  {
    try
    {
      if (createPdfSelected == false) return null;
      return (BCreatePdfExtension)createPdfExtFe.saveValue().newCopy(true);
    }
    catch (Exception e) {return null;}
  }

  private BSendEmailExtension getSendEmailExt()
  {
    try
    {
      if (sendEmailSelected == false) return null;
      return (BSendEmailExtension)sendEmailExtFe.saveValue().newCopy(true);
    }
    catch (Exception e) {return null;}
  }

  ////////////////////////////////////////////////////////////////
  // Attributes
  //////////////////////////////////////////////////////////////// 

  protected static final BImage banner = BImage.make("module://icons/x32/wizard.png");
  /**
   * Set only by finish, and read by the caller through isFinished.
   */
  private boolean finish = false;
  protected final BWbComponentView view;
  protected final BComponent base;
  protected final BComponent[] comps;
  protected final BInvoiceGeneratorJob job;
  /**
   * Ranges from 1 to 4 and always names the page last passed to update.
   */
  private int currentStep = 1;
  private BWidget step1;
  private BWidget step2;
  private BWbFieldEditor startDateFe;
  private BWbFieldEditor endDateFe;
  private BWbFieldEditor adjustmentFe;
  private BWbFieldEditor adjustmentDesFe;
  /**
   * When true, page 2 hides the start date and checkStep2 always passes.
   */
  protected boolean showNextStartDate = false;
  private BWidget step3;
  private BWbFieldEditor createPdfExtFe;
  /**
   * Overwritten in buildStep3 from the job's children, so the initial true only lasts until init.
   */
  private boolean createPdfSelected = true;
  private BWidget step4;
  private BWbFieldEditor sendEmailExtFe;
  private boolean sendEmailSelected = true;
  
  protected static final Lexicon lex = Lexicon.make(BTenantBillingService.class);
}

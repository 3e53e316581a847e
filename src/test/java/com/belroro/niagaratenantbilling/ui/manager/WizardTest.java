/*
 * Drives the tenant-billing wizards from manager commands through a shared Workbench shell.
 * Invoice generation must submit a BInvoiceGeneratorJob to the job service, the auto billing
 * profile wizard must add, edit and report on profiles, and the wizard models must reject bad
 * input with an error dialog. Output collected by TestStation.capture contains "[wizard]",
 * "[progress]" and "[dialog]" lines, which the asserts search. field reaches private
 * InvoiceWizardModel fields through reflection, and jobs lists the generator jobs under the job
 * service.
 */
package com.belroro.niagaratenantbilling.ui.manager;

import static com.belroro.niagaratenantbilling.ui.manager.ManagerTest.command;
import static org.junit.jupiter.api.Assertions.*;

import com.belroro.niagaratenantbilling.TestStation;
import com.belroro.niagaratenantbilling.autobilling.BAutoBillingProfile;
import com.belroro.niagaratenantbilling.contract.BContract;
import com.belroro.niagaratenantbilling.enums.BAutoBillingScheduleOption;
import com.belroro.niagaratenantbilling.invoice.BCreatePdfExtension;
import com.belroro.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.belroro.niagaratenantbilling.invoice.BInvoiceGeneratorJobStep;
import com.belroro.niagaratenantbilling.invoice.BSendEmailExtension;
import com.belroro.niagaratenantbilling.ui.wizard.AutoBillingProfileWizardModel;
import com.belroro.niagaratenantbilling.ui.wizard.InvoiceGenerationWizardModel;
import com.belroro.niagaratenantbilling.ui.wizard.InvoiceWizardModel;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.File;

import javax.baja.job.BJobService;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.ui.BTextField;
import javax.baja.ui.Command;
import javax.baja.ui.wizard.BWizard;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrController;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WizardTest
{
  @TempDir File home;
  TestStation st;
  BNiagaraWbShell shell = new BNiagaraWbShell();

  @BeforeEach
  void boot() throws Exception { st = new TestStation(home).tree(); }

  @Test
  void invoiceGenerationSubmitsTheSelectedEnabledContracts()
  {
    BContract off = new BContract();
    st.tenant.add("off", off);
    // The disabled contract becomes the second row of the contract manager.
    off.setEnabled(false);
    BAbstractManager mgr = open(st.tenant, "ContractManager");
    Command cmd = command(mgr, BSimpleAbstractManager.InvoiceGenerationCommand.class);
    // With no rows selected the command is disabled.
    assertFalse(cmd.isEnabled(), "nothing selected");
    // Both rows are selected, contract1 and off, yet the single job gets a step for contract1
    // only.
    mgr.getModel().getTable().getSelection().select(0);
    mgr.getModel().getTable().getSelection().select(1);
    String out = TestStation.capture(cmd::invoke);
    BInvoiceGeneratorJob[] jobs = jobs();
    assertEquals(1, jobs.length);
    BInvoiceGeneratorJobStep[] steps = jobs[0].getChildren(BInvoiceGeneratorJobStep.class);
    assertEquals(1, steps.length, "the disabled contract is left out");
    assertEquals(st.contract.getHandleOrd(), steps[0].getContract());
    // The wizard sets the job's start date to midnight, so its time of day is 0 ms.
    assertEquals(0, jobs[0].getStartDate().getTimeOfDayMillis(), "the wizard's start date at the start of the day");
    assertTrue(out.contains("[wizard] Invoice Generation"), out);
    assertTrue(out.contains("[progress] Invoice generation running"), out);
    // Only the text from the log dialog onward is searched. There the job must report that billing
    // is not licensed.
    String log = out.substring(out.indexOf("[dialog] Invoice Generation Log:"));
    assertTrue(log.contains("Tenant billing is not licensed"), log);
  }

  @Test
  void autoBillingProfileWizardAddsAndEditsAndReports()
  {
    BAbstractManager mgr = open(st.service.getAutoBilling(), "AutoBillingProfileManager");
    // The new command runs the wizard, which adds a profile named "profile".
    mgr.getController().newCommand.invoke();
    BAutoBillingProfile profile = (BAutoBillingProfile)st.service.getAutoBilling().get("profile");
    assertNotNull(profile, "new runs the wizard and adds the named profile");

    // Extensions, an adjustment of 5 and the monthly option are set directly on the profile. Edit
    // then runs the wizard on row 1, after the default profile, and the asserts check that the
    // wizard kept them all and that monthly leaves one trigger time.
    BInvoiceGeneratorJob job = profile.getJob();
    BCreatePdfExtension pdf = new BCreatePdfExtension();
    pdf.setDirectory(BOrd.make("file:^pdfs"));
    job.add("extPdf", pdf);
    job.add("extMail", new BSendEmailExtension());
    job.setAdjustment(5);
    profile.setScheduleOption(BAutoBillingScheduleOption.autoBillingScheduleMonthly);
    mgr.getModel().getTable().getSelection().select(1);
    mgr.getController().edit.invoke();
    assertEquals(BOrd.make("file:^pdfs"), ((BCreatePdfExtension)profile.getJob().get("extPdf")).getDirectory());
    assertNotNull(profile.getJob().get("extMail"));
    assertEquals(5, profile.getJob().getAdjustment(), 1e-9);
    assertEquals(1, profile.getSchedule().getTimes().getChildren(BComponent.class).length, "monthly trigger time");
    // The Extensions column lists the display names of the job's extensions, comma-separated, in
    // the order they were added.
    assertEquals("Create Pdf Extension, Send Email Extension", ManagerTest.cell(mgr, 1, "Extensions"));

    // With the tenant pointing at the profile, the report must find contract1 by its slot path.
    st.tenant.setAutoBillingProfile(profile.getHandleOrd());
    String out = TestStation.capture(() -> report(mgr).invoke());
    assertTrue(out.contains("[dialog] Profile Report: "), out);
    assertTrue(out.contains("Found contract -> /Services/TenantBillingService/owners/owner1/tenant1/contract1"), out);
  }

  @Test
  void wizardsRefuseMissingInput() throws Exception
  {
    // With the tenant's only contract disabled, selecting the tenant yields no contract, so the
    // command shows "No contract selected" and submits no job.
    st.contract.setEnabled(false);
    BAbstractManager mgr = open(st.owner, "TenantManager");
    mgr.getModel().getTable().getSelection().select(0);
    String out = TestStation.capture(() -> command(mgr, BSimpleAbstractManager.InvoiceGenerationCommand.class).invoke());
    assertTrue(out.contains("[dialog] Error: No contract selected"), out);
    assertEquals(0, jobs().length);

    st.contract.setEnabled(true);
    BInvoiceGeneratorJob job = new BInvoiceGeneratorJob();
    // The start date is one day after the end date, so opening the wizard shows the date error and
    // BWizard.open returns false.
    job.setStartDate(job.getEndDate().nextDay());
    InvoiceGenerationWizardModel dates = new InvoiceGenerationWizardModel(mgr, st.owner, new BComponent[] { st.contract }, job);
    out = TestStation.capture(() -> assertFalse(BWizard.open(mgr, dates)));
    assertTrue(out.contains("[dialog] Error: The start date must be before the end date"), out);
    InvoiceGenerationWizardModel typo = new InvoiceGenerationWizardModel(mgr, st.owner, new BComponent[] { st.contract }, new BInvoiceGeneratorJob());
    // This model is driven by hand. After init, unreadable text goes into the start date editor,
    // and two next calls must leave currentStep at 2, the dates step.
    typo.init();
    ((BTextField)((BWbFieldEditor)field("startDateFe").get(typo)).getContent()).setText("not a date");
    typo.next();
    typo.next();
    assertEquals(2, field("currentStep").get(typo), "an unreadable date keeps the dates step");

    AutoBillingProfileWizardModel named = new AutoBillingProfileWizardModel(mgr, st.service.getAutoBilling(), null, new BAutoBillingProfile());
    // The profile name editor is private, so it is reached by reflection and emptied. Opening then
    // returns false, and the model stays unfinished.
    java.lang.reflect.Field text = AutoBillingProfileWizardModel.class.getDeclaredField("profileTextEditor");
    text.setAccessible(true);
    ((BTextField)text.get(named)).setText("");
    out = TestStation.capture(() -> assertFalse(BWizard.open(mgr, named)));
    assertTrue(out.contains("[dialog] Error: The profile name must not be empty"), out);
    assertFalse(named.isFinished());
  }

  BAbstractManager open(BComponent target, String view)
  {
    shell.hyperlink(BOrd.make(target.getNavOrd() + "|view:niagaraTenantBilling:" + view));
    return (BAbstractManager)shell.getActiveView();
  }

  static java.lang.reflect.Field field(String name) throws NoSuchFieldException
  {
    // The field is looked up on InvoiceWizardModel, so only fields declared on that class are
    // found. setAccessible allows reading private ones.
    java.lang.reflect.Field f = InvoiceWizardModel.class.getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }

  static Command report(BAbstractManager mgr)
  {
    // Picks the command labelled "Profile Report" among the manager's commands.
    for (MgrController.IMgrCommand c : mgr.getController().getCommands())
      if (((Command)c).getLabel().equals("Profile Report")) return (Command)c;
    throw new AssertionError("no profile report command");
  }

  static BInvoiceGeneratorJob[] jobs()
  {
    return ((BJobService)Sys.getService(BJobService.TYPE)).getChildren(BInvoiceGeneratorJob.class);
  }
}

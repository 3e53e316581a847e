/*
 * Workbench manager for auto billing profiles. It lists them with columns for schedule option,
 * next start date, next trigger date and the invoice extensions on each profile's job, creates and
 * edits them through a wizard, and adds a command that shows a profile's report. The inner model,
 * controller and command reach the enclosing manager through BAutoBillingProfileManager.this for
 * the current container, the busy state and the selection. Single selection is set on each load,
 * and the edit and report commands depend on it because they read only the first selected entry.
 */
package com.belroro.niagaratenantbilling.ui.manager;

import com.belroro.niagaratenantbilling.autobilling.BAutoBillingProfile;
import com.belroro.niagaratenantbilling.invoice.BInvoiceGeneratorExtension;
import com.belroro.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.belroro.niagaratenantbilling.ui.wizard.AutoBillingProfileWizardModel;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.logging.Level;

import javax.baja.naming.SlotPath;
import javax.baja.nre.util.TextUtil;
import javax.baja.schedule.BTriggerSchedule;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.text.BTextEditor;
import javax.baja.ui.wizard.BWizard;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrModel;

public final class BAutoBillingProfileManager
  extends BSimpleAbstractManager
{
  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BAutoBillingProfileManager.class);

  @Override
  protected MgrModel makeModel()
  {
    return new Model(this);
  }

  @Override
  protected MgrController makeController()
  {
    return new Controller(this);
  }

  public BAutoBillingProfileManager()
  {
    // Profiles use neither the base class's import/export commands nor its generate invoice
    // command.
    this.setIncludeImportExportCommands(false);
    this.setIncludeGenerateInvoiceCommand(false);
  }

  @Override
  public void doLoadValue(BObject obj, Context cx)
  {
    super.doLoadValue(obj, cx);
    // This is applied after the base load, so each reload of the value keeps the table to one
    // selected row.
    this.getModel().getTable().setMultipleSelection(false);
  }

  private class Model
    extends BSimpleAbstractManager.Model
  {
    public Model(BSimpleAbstractManager manager)
    {
      super(manager);
    }

    @Override
    public int getSubscribeDepth()
    {
      // A depth of 10 keeps nested children subscribed, such as each profile's job, schedule and
      // extensions, which the path-based columns and the extension column read.
      return 10;
    }
  }

  @Override
  protected Type getComponentNewType()
  {
    return BAutoBillingProfile.TYPE;
  }

  @Override
  protected MgrColumn[] getComponentColumns()
  {
    return cols;
  }

  private class Controller
    extends BSimpleAbstractManager.Controller
  {
    public Controller(BSimpleAbstractManager manager)
    {
      super(manager);
      profileReportCmd = new ProfileReportCmd(manager);
      profileReportCmd.setFlags(7);
    }

    @Override
    protected MgrController.IMgrCommand[] makeCommands()
    {
      return append(super.makeCommands(), new MgrController.IMgrCommand[] {profileReportCmd});
    }

    @Override
    public void updateCommands()
    {
      super.updateCommands();
      // The report needs a selected profile, so the command is enabled only while a row is
      // selected.
      profileReportCmd.setEnabled(this.getSelectedRows().length > 0);
    }

    public CommandArtifact doNew(Context cx) throws Exception
    {
      // The wizard starts from a fresh, default profile placed under the manager's current
      // container.
      AutoBillingProfileWizardModel model = new AutoBillingProfileWizardModel(BAutoBillingProfileManager.this,
                                                                              (BComponent) BAutoBillingProfileManager.this.getCurrentValue(),
                                                                              null,
                                                                              new BAutoBillingProfile());
      BWizard.open(BAutoBillingProfileManager.this, model);
      if (model.isFinished())
      {
        // The finished wizard's values go onto a second new profile, which is the one actually
        // added.
        BAutoBillingProfile profile = new BAutoBillingProfile();
        model.updateProfile(profile);
        BComponent val = (BComponent) BAutoBillingProfileManager.this.getCurrentValue();
        // The profile name is escaped into a legal slot name, and the trailing "?" lets the
        // framework pick a unique name if a sibling already has it.
        val.add(SlotPath.escape(model.getProfileName()) + "?", profile, 0, BFacets.NULL, cx);
      }

      return null;
    }

    public CommandArtifact doEdit(Context cx) throws Exception
    {
      BAutoBillingProfile profile = (BAutoBillingProfile) this.getSelectedComponents()[0];
      // The row index is saved so the same row can be reselected after the table reloads.
      int sel = this.getSelectedRows()[0];
      // Syncing first pulls the latest station values into the proxy, so the wizard opens with
      // current settings.
      profile.getComponentSpace().sync();
      AutoBillingProfileWizardModel model = new AutoBillingProfileWizardModel(BAutoBillingProfileManager.this,
                                                                              (BComponent) BAutoBillingProfileManager.this.getCurrentValue(),
                                                                              null,
                                                                              profile);
      BWizard.open(BAutoBillingProfileManager.this, model);
      if (model.isFinished())
      {
        try
        {
          BAutoBillingProfileManager.this.enterBusy();
          // The slot name is captured before updateProfile so that a name change in the wizard can
          // be detected and applied as a rename of the profile's property in its parent.
          String oldName = profile.getName();
          model.updateProfile(profile);
          if (!model.getProfileName().equals(oldName))
          {
            ((BComponent) BAutoBillingProfileManager.this.getCurrentValue()).rename(profile.getPropertyInParent(), SlotPath.escape(model.getProfileName()));
          }
          // The table is reloaded so it shows the edited values and any new name, then the saved
          // row is selected again.
          BAutoBillingProfileManager.this.getModel().getTable().reload();
          BAutoBillingProfileManager.this.getModel().getTable().getSelection().select(sel);
        }
        finally
        {
          BAutoBillingProfileManager.this.exitBusy();
        }
      }

      return null;
    }

    private ProfileReportCmd profileReportCmd = null;
  }

  private class ProfileReportCmd
    extends MgrController.MgrCommand
  {
    public ProfileReportCmd(BWidget owner)
    {
      super(owner, lex, "commands.profileReport");
    }

    public CommandArtifact doInvoke() throws Exception
    {
      try
      {
        BAutoBillingProfileManager.this.enterBusy();
        // Only the first selected component is used; updateCommands keeps this command disabled
        // when nothing is selected.
        BAutoBillingProfile profile = (BAutoBillingProfile) BAutoBillingProfileManager.this.getController().getSelectedComponents()[0];
        BString report = profile.generateProfileReport();

        BTextEditor textField = new BTextEditor(report.toString(), false);

        BDialog.open(this.getOwner(), lex.getText("commands.profileReport.title"), new BScrollPane(textField), BDialog.OK);
      }
      catch (Exception e)
      {
        // On failure the exception is logged and no dialog appears, while the finally block still
        // ends the busy state.
        TenantBillingToolkit.log.log(Level.SEVERE, "Could not execute run profile job", e);
      }
      finally
      {
        BAutoBillingProfileManager.this.exitBusy();
      }

      return null;
    }
  }

  private static class ExtensionCol
    extends MgrColumn.Prop
  {
    private ExtensionCol()
    {
      // The column is bound to the profile's job property, but it displays a summary of the job's
      // extensions rather than the job itself.
      super(BAutoBillingProfile.job, 4);
    }

    public String getDisplayName()
    {
      return lex.get("manager.autobillingprofile.extensions");
    }

    @Override
    public Object get(Object row)
    {
      // The base column returns the row profile's job property value, and its extension children
      // are read from it.
      BInvoiceGeneratorJob job = (BInvoiceGeneratorJob) super.get(row);

      BInvoiceGeneratorExtension[] exts = job.getChildren(BInvoiceGeneratorExtension.class);
      StringBuffer buff = new StringBuffer();
      // With no extensions, the lexicon's "none" text is shown; otherwise friendly type names are
      // joined with ", ", so a type named meterExt gives "Meter Ext".
      if (exts.length == 0)
      {
        buff.append(lex.get("manager.autobillingprofile.extensions.none"));
      }
      else
      {
        for (int i = 0; i < exts.length; i++)
        {
          if (i > 0)
          {
            buff.append(", ");
          }

          buff.append(TextUtil.toFriendly(exts[i].getType().getTypeName()));
        }
      }

      return BString.make(buff.toString());
    }
  }

  private MgrColumn colScheduleOption = new MgrColumn.Prop(BAutoBillingProfile.scheduleOption, 4);
  /**
   * The column is titled as the next start date, but it reads the end date of the profile's job
   * through the path job → endDate.
   */
  private MgrColumn colNextStartDate = new MgrColumn.PropPath(lex.getText("manager.autobillingprofile.nextStartDate"),
                                                    new Property[] {BAutoBillingProfile.job, BInvoiceGeneratorJob.endDate},
                                                    0);
  /**
   * Shows the next trigger time of each profile's trigger schedule.
   */
  private MgrColumn colNextTriggerDate = new MgrColumn.PropPath(new Property[] {BAutoBillingProfile.schedule, BTriggerSchedule.nextTrigger},
                                                      4);
  private ExtensionCol colExtension = new ExtensionCol();
  /**
   * The order of this array is the left-to-right order of the columns in the table.
   */
  private MgrColumn[] cols = new MgrColumn[] {colScheduleOption, colNextStartDate, colNextTriggerDate, colExtension};
}

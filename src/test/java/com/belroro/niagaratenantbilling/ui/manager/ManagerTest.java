/*
 * Opens each tenant-billing manager view on its container through a shared Workbench shell. For
 * each one it checks the first row's name and one column's display text, and checks that the new
 * command adds exactly one row. It also runs the CSV import and export commands. open builds a nav
 * ord with a "|view:" suffix, cell finds a column by display name and formats a row's value, and
 * command picks a manager command by class; WizardTest imports command.
 */
package com.belroro.niagaratenantbilling.ui.manager;

import static org.junit.jupiter.api.Assertions.*;

import com.belroro.niagaratenantbilling.TestStation;
import com.belroro.niagaratenantbilling.tenant.BTenant;
import com.belroro.niagaratenantbilling.ui.importcsv.ImportCSVMgrCommand;
import com.tridium.workbench.file.BExportDialog;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.File;
import java.nio.file.Files;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.ui.Command;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ManagerTest
{
  @TempDir File home;
  TestStation st;
  BNiagaraWbShell shell = new BNiagaraWbShell();

  @BeforeEach
  void boot() throws Exception { st = new TestStation(home).tree(); }

  @Test
  void managersListTheirRowsAndNewAddsOne()
  {
    // A second, timed meter in the utility; after the loop, its schedule column must show the
    // default schedule's display name.
    st.utility.add("timed1", new com.belroro.niagaratenantbilling.meter.BTimedMeter());
    // Each row holds the container, the view name, the expected name of row 0, a column display
    // name, and that column's expected text for row 0. For example, meter1 shows a single space
    // under Timed Meter Schedule, and the owner's Contact Email is empty.
    Object[][] cases = {
      { st.service.getOwners(), "OwnerManager", "owner1", "Contact Email", "" },
      { st.owner, "TenantManager", "tenant1", "Id", "T1" },
      { st.tenant, "ContractManager", "contract1", "Meters", "meter1 (100.00)" },
      { st.tenant, "ContractManager", "contract1", "Template", "Template1" },
      { st.service.getUtilities(), "UtilityManager", "utility1", "Status", "ok" },
      { st.utility, "MeterManager", "meter1", "Timed Meter Schedule", " " },
      { st.service.getTemplates(), "TemplateManager", "template1", "Px File", "null" },
      { st.service.getUtilities().getTimedMeterSchedules(), "TimedMeterScheduleManager", "defaultTimedMeterSchedule", "Name", "defaultTimedMeterSchedule" },
      { st.service.getAutoBilling(), "AutoBillingProfileManager", "defaultAutoBillingProfile", "Extensions", "none" },
    };
    for (Object[] c : cases)
    {
      BAbstractManager mgr = open((BComponent)c[0], (String)c[1]);
      assertEquals(c[2], mgr.getModel().getTable().getComponentAt(0).getName(), c[1] + " row");
      assertEquals(c[4], cell(mgr, 0, (String)c[3]), c[1] + " " + c[3]);
      int rows = mgr.getModel().getTable().getModel().getRowCount();
      // The row count is taken before the command runs, and new must raise it by exactly one.
      mgr.getController().newCommand.invoke();
      assertEquals(rows + 1, mgr.getModel().getTable().getModel().getRowCount(), c[1] + " new");
    }
    BAbstractManager meters = open(st.utility, "MeterManager");
    assertEquals("timed1", meters.getModel().getTable().getComponentAt(1).getName());
    assertEquals("Default Timed Meter Schedule", cell(meters, 1, "Timed Meter Schedule"));
  }

  @Test
  void importFromCsvAddsRowsAndReportsTheJobLog() throws Exception
  {
    // A header and one data row. The import makes tenant "Acme" with contact Bob, and the trailing
    // newline adds no tenant, giving 2 with tenant1. The unknown "Shoe Size" column must be
    // reported in the import report dialog.
    Files.writeString(new File(home, "tenants.csv").toPath(), "Name,Contact Name,Shoe Size\nAcme,Bob,9\n");
    BAbstractManager mgr = open(st.owner, "TenantManager");
    // Presets the file chooser's answer so the import reads tenants.csv without prompting.
    javax.baja.ui.file.BFileChooser.setNextOrd(BOrd.make("file:^tenants.csv"));
    // capture returns what was printed while the command ran, including the "[dialog]" lines
    // searched below.
    String out = TestStation.capture(() -> command(mgr, ImportCSVMgrCommand.class).invoke());
    assertEquals("Bob", ((BTenant)st.owner.get("Acme")).getContactName());
    assertEquals(2, st.owner.getChildren(BTenant.class).length, "tenant1 and one per row, none for the last newline");
    assertTrue(out.contains("[dialog] Import Report:"), out);
    assertTrue(out.contains("Could not find property: Shoe Size"), out);
  }

  @Test
  void exportWritesTheManagersTable() throws Exception
  {
    File file = new File(home, "export.csv");
    BAbstractManager mgr = open(st.service.getUtilities(), "UtilityManager");
    BExportDialog.setFile(file);
    try { command(mgr, BSimpleAbstractManager.ExportMgrCommand.class).invoke(); }
    finally { BExportDialog.setFile(null); }
    String[] lines = Files.readString(file.toPath()).split("\n");
    assertTrue(lines[0].startsWith("Path,Name,Status,Enabled,Description,Address Line1"), lines[0]);
    assertTrue(lines[1].contains(",utility1,ok,Active,"), lines[1]);
  }

  BAbstractManager open(BComponent target, String view)
  {
    shell.hyperlink(BOrd.make(target.getNavOrd() + "|view:niagaraTenantBilling:" + view));
    return (BAbstractManager)shell.getActiveView();
  }

  /**
   * Formats row's value for the first column whose display name matches, using a null context.
   * AssertionError if no column matches.
   */
  static String cell(BAbstractManager mgr, int row, String column)
  {
    for (MgrColumn col : mgr.getModel().getColumns())
      if (col.getDisplayName().equals(column))
      {
        BComponent c = mgr.getModel().getTable().getComponentAt(row);
        return col.toDisplayString(c, col.get(c), null);
      }
    throw new AssertionError("no column " + column);
  }

  static Command command(BAbstractManager mgr, Class<?> cls)
  {
    // Returns the first command that is an instance of cls.
    for (MgrController.IMgrCommand c : mgr.getController().getCommands()) if (cls.isInstance(c)) return (Command)c;
    throw new AssertionError("no command " + cls);
  }

}

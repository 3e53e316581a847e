/*
 * Exercises the invoice history manager view. It checks the drop-downs, which are filtered by the
 * component the view is opened on, the BBqlTable of invoices, the px preview of the selected row,
 * and the "Export Invoice" and "View Report" commands from the view menus. generateInvoice runs
 * one generator step through reflection, so invoices exist without a licensed job. all collects
 * widgets by a depth-first walk; ProfileTest reuses both helpers. boot adds a second tenant with
 * one contract and no invoices, which the filter counts and the empty-history test use.
 */
package com.belroro.niagaratenantbilling.ui.manager;

import static org.junit.jupiter.api.Assertions.*;

import com.belroro.niagaratenantbilling.TestStation;
import com.belroro.niagaratenantbilling.contract.BContract;
import com.belroro.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.belroro.niagaratenantbilling.invoice.BInvoiceGeneratorJobStep;
import com.belroro.niagaratenantbilling.invoice.BInvoiceInfo;
import com.belroro.niagaratenantbilling.tenant.BTenant;
import com.tridium.workbench.file.BExportDialog;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.ui.BActionMenuItem;
import javax.baja.ui.BLabel;
import javax.baja.ui.BListDropDown;
import javax.baja.ui.BMenu;
import javax.baja.ui.Command;
import javax.baja.ui.menu.BIMenu;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.bql.table.BBqlTable;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class InvoiceHistoryManagerTest
{
  @TempDir File home;
  TestStation st;
  BNiagaraWbShell shell = new BNiagaraWbShell();

  @BeforeEach
  void boot() throws Exception
  {
    st = new TestStation(home).tree();
    // The template gets a module px file, which the preview and the PDF export draw on.
    st.template.getView().setPxFile(BOrd.make("module://niagaraTenantBilling/res/invoiceTemplate.px"));
    // The export test later looks for this contact name in the PDF text.
    st.tenant.setContactName("Bob Tenant");
    BTenant tenant2 = new BTenant();
    st.owner.add("tenant2", tenant2);
    tenant2.add("c2", new BContract());
  }

  @Test
  void listsTheContractsInvoicesPreviewsViewsAndExports() throws Exception
  {
    generateInvoice(st);
    // Keeps the two generator runs apart in time; the table must then hold two rows, with INV2 in
    // row 1.
    Thread.sleep(5);
    generateInvoice(st);
    BInvoiceHistoryManager mgr = open(st.tenant);
    BListDropDown[] drops = all(mgr, BListDropDown.class).toArray(new BListDropDown[0]);
    // Opened on the tenant, the first drop-down holds only tenant1 and the second only its
    // contract, labelled Contract1.
    assertEquals(1, drops[0].getList().getItemCount(), "tenant1 only, from the tenant's filter");
    assertEquals(1, drops[1].getList().getItemCount());
    assertTrue(drops[1].getList().getItem(0).toString().startsWith("Contract1"), drops[1].getList().getItem(0).toString());

    BBqlTable table = all(mgr, BBqlTable.class).get(0);
    assertEquals(2, table.getModel().getRowCount());
    assertEquals("INV2", table.getModel().getValueAt(1, 1).toString());
    table.getSelection().select(1);
    // Selecting row 1 (INV2) loads its preview. While the view is still a BScrollPane the loop
    // waits 50 ms at a time, at most 50 times (about 2.5 s), before the labels are searched for
    // "reference".
    for (int i = 0; i < 50 && mgr.getCurrentPxView() instanceof BScrollPane; i++) Thread.sleep(50);
    List<String> preview = new ArrayList<>();
    for (BLabel l : all(mgr.getCurrentPxView(), BLabel.class)) preview.add(l.getName());
    assertTrue(preview.contains("reference"), preview.toString());

    File pdf = new File(home, "invoice.pdf");
    // The preset file lets the command write without asking. The finally block clears it so the
    // preset cannot leak into later exports.
    BExportDialog.setFile(pdf);
    try { command(mgr, "Export Invoice").invoke(); }
    finally { BExportDialog.setFile(null); }
    String text = new PDFTextStripper().getText(Loader.loadPDF(pdf));
    assertTrue(text.contains("INV2") && text.contains("Bob Tenant"), text);

    command(mgr, "View Report").invoke();
    // View Report hyperlinks to a BInvoiceInfo whose record carries the selected row's reference.
    BInvoiceInfo info = (BInvoiceInfo)shell.getActiveOrd().get();
    assertEquals("INV2", info.getRecord().getInvoiceReference());
    // Opened on the owner, the first drop-down lists both tenants; opened on the owners container,
    // it lists every tenant that has a contract.
    assertEquals(2, all(open(st.owner), BListDropDown.class).get(0).getList().getItemCount(), "both tenants, from the owner's filter");
    assertEquals(2, all(open(st.service.getOwners()), BListDropDown.class).get(0).getList().getItemCount(), "all contracts' tenants");
  }

  @Test
  void noHistoryOrNoContractsLeavesNothingToView()
  {
    // tenant2's contract c2 has no invoices, so the table is empty and View Report is disabled. A
    // tenant with no contracts at all shows "No invoices found" and disables Export Invoice.
    BInvoiceHistoryManager mgr = open((BComponent)st.owner.get("tenant2"));
    assertEquals(0, all(mgr, BBqlTable.class).get(0).getModel().getRowCount(), "c2 has no invoice history");
    assertFalse(command(mgr, "View Report").isEnabled());
    BTenant empty = new BTenant();
    st.owner.add("empty", empty);
    mgr = open(empty);
    assertTrue(all(mgr, BLabel.class).stream().anyMatch(l -> l.getText().equals("No invoices found")));
    assertFalse(command(mgr, "Export Invoice").isEnabled());
  }

  /** Runs the invoice generator step for contract1 directly (the job itself is refused, not licensed). */
  public static void generateInvoice(TestStation st) throws Exception
  {
    // The job covers the day after DAY1 through the day after that. Its step for contract1 is
    // added before the job goes under the service.
    BInvoiceGeneratorJob job = new BInvoiceGeneratorJob();
    job.setStartDate(TestStation.DAY1.nextDay());
    job.setEndDate(TestStation.DAY1.nextDay().nextDay());
    job.add("step", new BInvoiceGeneratorJobStep(st.contract.getHandleOrd()));
    st.service.add("job?", job);
    // run is not public, so it is made accessible and called with the job, the module lexicon and
    // a null context. It must return TRUE.
    Method run = BInvoiceGeneratorJobStep.class.getDeclaredMethod("run", BInvoiceGeneratorJob.class, Lexicon.class, Context.class);
    run.setAccessible(true);
    assertEquals(Boolean.TRUE, run.invoke(job.get("step"), job, Lexicon.make("niagaraTenantBilling"), null));
  }

  private BInvoiceHistoryManager open(BComponent target)
  {
    shell.hyperlink(BOrd.make(target.getNavOrd() + "|view:niagaraTenantBilling:InvoiceHistoryManager"));
    return (BInvoiceHistoryManager)shell.getActiveView();
  }

  private static Command command(BInvoiceHistoryManager mgr, String label)
  {
    // Scans the action items of each view menu and returns the first command whose label matches.
    // AssertionError if none does.
    for (BIMenu m : mgr.getViewMenus())
      for (BActionMenuItem item : ((BMenu)m).getChildren(BActionMenuItem.class))
        if (item.getCommand().getLabel().equals(label)) return item.getCommand();
    throw new AssertionError("no command " + label);
  }

  /**
   * Pre-order: root first, then each child's matches in child order. Index 0 is therefore the
   * first match on that walk, which the drops[0] and get(0) calls rely on.
   */
  public static <T extends BComponent> List<T> all(BComponent root, Class<T> cls)
  {
    List<T> out = new ArrayList<>();
    if (cls.isInstance(root)) out.add(cls.cast(root));
    for (BComponent c : root.getChildren(BComponent.class)) out.addAll(all(c, cls));
    return out;
  }
}

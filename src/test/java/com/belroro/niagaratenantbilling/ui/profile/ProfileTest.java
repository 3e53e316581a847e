/*
 * Checks the Workbench web profile's bars in a BNiagaraWbApplet. After the start ord, the side
 * bar's nav tree is rooted at the service and has it selected. The locator bar shows a tab per
 * view, with the active one prefixed "*", and the module logo. Pressing a tab switches views, and
 * an invoice shows only its invoice view. tabs and tab read the ViewTab support objects under the
 * bar's views container, and first and the widget search reuse InvoiceHistoryManagerTest.all.
 */
package com.belroro.niagaratenantbilling.ui.profile;

import static org.junit.jupiter.api.Assertions.*;

import com.belroro.niagaratenantbilling.TestStation;
import com.belroro.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.belroro.niagaratenantbilling.invoice.BInvoiceInfo;
import com.belroro.niagaratenantbilling.ui.html.BWbHtmlHelpView;
import com.belroro.niagaratenantbilling.ui.manager.InvoiceHistoryManagerTest;
import com.tridium.workbench.shell.BNiagaraWbApplet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Cursor;
import javax.baja.sys.Sys;
import javax.baja.ui.BLabel;
import javax.baja.ui.util.BAuxWidget;
import javax.baja.workbench.nav.tree.BNavTree;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProfileTest
{
  @TempDir File home;
  TestStation st;
  BNiagaraWbApplet shell = new BNiagaraWbApplet();
  BTenantBillingWbWebProfile profile;

  @BeforeEach
  void boot() throws Exception
  {
    st = new TestStation(home).tree();
    profile = new BTenantBillingWbWebProfile(shell);
  }

  @Test
  void barsShowTheViewTabsLogoAndServiceTreeAndHideViews() throws Exception
  {
    shell.hyperlink(profile.getStartOrd());
    BNavTree tree = InvoiceHistoryManagerTest.all(first(shell, BTenantBillingSideBar.class), BNavTree.class).get(0);
    assertSame(st.service, tree.getModel().getRoot(0));
    assertArrayEquals(new Object[] { st.service }, tree.getSelection().getNodes());

    shell.hyperlink(st.contract.getNavOrd());
    BTenantBillingLocatorBar bar = first(shell, BTenantBillingLocatorBar.class);
    // The contract opens on its property sheet, so that tab carries the star.
    assertEquals(List.of("*Property Sheet", "Invoice History Manager", "Wb Html Help View"), tabs(bar));
    BLabel logo = InvoiceHistoryManagerTest.all(bar, BLabel.class).get(0);
    assertEquals(BOrd.make("module://niagaraTenantBilling/res/tbs.png"), logo.getImage().getOrd());

    // Pressing the third tab (index 2) opens the help view and moves the star to it.
    tab(bar, 2).mousePressed(null);
    assertTrue(shell.getActiveView() instanceof BWbHtmlHelpView);
    assertEquals(List.of("Property Sheet", "Invoice History Manager", "*Wb Html Help View"), tabs(bar));

    // The px template lets an invoice be generated. Its first history record is wrapped by
    // addInvoiceInfo into a BInvoiceInfo to open.
    st.template.getView().setPxFile(BOrd.make("module://niagaraTenantBilling/res/invoiceTemplate.px"));
    InvoiceHistoryManagerTest.generateInvoice(st);
    BInvoiceInfo info = st.service.addInvoiceInfo(firstInvoice());
    shell.hyperlink(info.getNavOrd());
    assertEquals(List.of("*Invoice View"), tabs(bar), "no property sheet on an invoice");
  }

  private static List<String> tabs(BTenantBillingLocatorBar bar)
  {
    List<String> out = new ArrayList<>();
    for (int i = 0; i < bar.views.getChildren(BAuxWidget.class).length; i++)
      out.add((tab(bar, i).active ? "*" : "") + tab(bar, i).name);
    return out;
  }

  private static BTenantBillingLocatorBar.ViewTab tab(BTenantBillingLocatorBar bar, int i)
  {
    return (BTenantBillingLocatorBar.ViewTab)bar.views.getChildren(BAuxWidget.class)[i].getSupport();
  }

  private static <T extends BComponent> T first(BComponent root, Class<T> cls)
  {
    return InvoiceHistoryManagerTest.all(root, cls).get(0);
  }

  private static BInvoiceHistoryRecord firstInvoice() throws Exception
  {
    // The connection is opened in try-with-resources so it closes after the read. The scan is
    // positioned on the first record of history /T1/contract1, and that record is returned.
    try (HistoryDatabaseConnection conn = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getDbConnection(null))
    {
      Cursor<?> c = conn.scan(conn.getHistory(BHistoryId.make("/T1/contract1")));
      c.next();
      return (BInvoiceHistoryRecord)c.get();
    }
  }
}

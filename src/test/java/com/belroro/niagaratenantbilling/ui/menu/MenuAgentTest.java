/*
 * Checks the context menu that BTenantBillingComponentMenuAgent builds for tenant-billing
 * components in a BNavTree over the service, set inside a Workbench shell. The menu must offer the
 * module's two views, leave out the listed standard items, never put two separators in a row, and
 * ask before deleting. Delete must be disabled for the owners container and the component space
 * root. menu finds the agent among the target's agents by type and calls doMakeMenu with the tree.
 */
package com.belroro.niagaratenantbilling.ui.menu;

import static org.junit.jupiter.api.Assertions.*;

import com.belroro.niagaratenantbilling.TestStation;
import com.tridium.workbench.shell.BNiagaraWbShell;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.baja.agent.AgentInfo;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.ui.BAbstractButton;
import javax.baja.ui.BActionMenuItem;
import javax.baja.ui.BDialog;
import javax.baja.ui.BMenu;
import javax.baja.ui.BSeparator;
import javax.baja.ui.BSubMenuItem;
import javax.baja.workbench.nav.tree.BNavTree;
import javax.baja.workbench.nav.tree.DefaultNavTreeModel;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MenuAgentTest
{
  @TempDir File home;
  TestStation st;
  BNavTree tree;

  @BeforeEach
  void boot() throws Exception
  {
    st = new TestStation(home).tree();
    tree = new BNavTree(new DefaultNavTreeModel(st.service));
    new BNiagaraWbShell().add("tree", tree);
  }

  @Test
  void menuKeepsTheModulesViewsAndAsksBeforeDelete()
  {
    // The contract is selected in the tree, which is what the delete item acts on.
    tree.getSelection().select(st.contract);
    BMenu menu = menu(st.contract);
    List<String> views = new ArrayList<>();
    for (BAbstractButton b : ((BSubMenuItem)menu.get("views")).getMenu().getChildren(BAbstractButton.class))
      views.add(b.getCommand().getLabel());
    assertEquals(List.of("Invoice History Manager", "Wb Html Help View"), views);
    for (String gone : new String[] { "new", "linkMark", "linkTo", "linkFrom", "composite", "find" })
      assertNull(menu.getProperty(gone), gone);
    Property[] items = menu.getPropertiesArray();
    // Compares each item with the one before it, starting from index 1.
    for (int i = 1; i < items.length; i++)
      assertFalse(menu.get(items[i]) instanceof BSeparator && menu.get(items[i - 1]) instanceof BSeparator, "double separator");

    BActionMenuItem delete = (BActionMenuItem)menu.get("delete");
    // Answering NO makes the first press show the confirm prompt and leave contract1 in place. The
    // second press removes it.
    BDialog.nextAnswer = BDialog.NO;
    String out = TestStation.capture(delete::press);
    assertTrue(out.contains("[dialog] Confirm: Delete the selected components?"), out);
    assertSame(st.contract, st.tenant.get("contract1"), "answered no");
    delete.press();
    assertNull(st.tenant.get("contract1"));
  }

  @Test
  void deleteIsOffForFrozenSlots()
  {
    // The owners container gets a disabled delete, while owner1 gets an enabled one.
    assertFalse(((BActionMenuItem)menu(st.service.getOwners()).get("delete")).getCommand().isEnabled());
    assertTrue(((BActionMenuItem)menu(st.owner).get("delete")).getCommand().isEnabled());
    // Built on the component space itself, the menu must also disable delete.
    BMenu root = new BTenantBillingComponentMenuAgent().doMakeMenu(tree, st.service.getComponentSpace(), null);
    assertFalse(((BActionMenuItem)root.get("delete")).getCommand().isEnabled(), "the space's root");
  }

  private BMenu menu(BComponent target)
  {
    for (AgentInfo a : target.getAgents(null).list())
      if (a.getAgentType().is(BTenantBillingComponentMenuAgent.TYPE))
        return ((BTenantBillingComponentMenuAgent)a.getInstance()).doMakeMenu(tree, target, null);
    throw new AssertionError("no menu agent on " + target);
  }

}

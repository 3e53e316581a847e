/*
 * Provides a side bar that, on the first active view change, builds a navigation tree rooted at
 * the tenant billing service under the shell's active ord and shows it as its content. The started
 * flag limits setup to at most one attempt per instance.
 */
package com.belroro.niagaratenantbilling.ui.profile;

import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.logging.Level;

import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.pane.BTreePane;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.nav.tree.BNavTree;
import javax.baja.workbench.nav.tree.DefaultNavTreeModel;
import javax.baja.workbench.sidebar.BWbSideBar;

public final class BTenantBillingSideBar extends BWbSideBar {

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BTenantBillingSideBar.class);

    @Override
    public void activeViewChanged() {
        if (!started) {
            try {
                // The flag is set before the work, so a failure is logged once and is not retried
                // on later view changes.
                started = true;
                BWbShell shell = BWbShell.getWbShell(this);
                // The service is resolved relative to the active ord, so the tree belongs to
                // whichever station is open at the first view change.
                BOrd serviceOrd = BOrd.make(shell.getActiveOrd(),
                        "service:niagaraTenantBilling:TenantBillingService");
                BINavNode node = (BINavNode) serviceOrd.get();
                DefaultNavTreeModel model = new DefaultNavTreeModel(node);
                model.setRootVisible(true);
                BNavTree tree = new BNavTree(model);
                tree.setMultipleSelection(true);

                setContent(new BTreePane(tree));
                // Expands down to the service's first nav child, then leaves only the root
                // selected. A service with no nav children makes the index fail, and that error
                // lands in the log.
                tree.expandToNavNode(node.getNavChildren()[0]);
                tree.getSelection().deselectAll();
                tree.getSelection().select(tree.getModel().getRoot(0));
            } catch (Exception e) {
                TenantBillingToolkit.log.log(Level.SEVERE, "Error setting up tenant billing navigation. Please ensure the TenantBillingService is installed", e);
            }
        }

    }
    private boolean started = false;
}

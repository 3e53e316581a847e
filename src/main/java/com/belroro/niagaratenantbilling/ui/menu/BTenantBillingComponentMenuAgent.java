/*
 * Customises the right-click menu Workbench shows for a component. It takes the default menu from
 * the superclass and trims it: it removes view entries from the first separator on, drops the new,
 * link, composite and find items, and collapses repeated separators. It also swaps the delete item
 * for a command that asks for confirmation first. That command is enabled only when the component,
 * the space root and the owning widget all allow deletion.
 */
package com.belroro.niagaratenantbilling.ui.menu;

import com.tridium.workbench.nav.BComponentMenuAgent;

import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BActionMenuItem;
import javax.baja.ui.BDialog;
import javax.baja.ui.BMenu;
import javax.baja.ui.BSeparator;
import javax.baja.ui.BSubMenuItem;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.commands.DeleteCommand;
import javax.baja.ui.transfer.BTransferWidget;
import javax.baja.util.Lexicon;

public final class BTenantBillingComponentMenuAgent extends BComponentMenuAgent {

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BTenantBillingComponentMenuAgent.class);

    /**
     * Make menu.
     */
    @Override
    protected BMenu doMakeMenu(BWidget owner, BObject target, Context cx) {
        BMenu menu = super.doMakeMenu(owner, target, cx);

        // Modify menu if required/desired
        BMenu viewMenu = ((BSubMenuItem) menu.get("views")).getMenu();
        // The property array is captured once, so removing entries inside the loop does not
        // disturb the indices. From the first separator onward every entry is removed, that
        // separator included. For example, views [A, B, sep, C] become [A, B].
        Property[] dynProps = viewMenu.getDynamicPropertiesArray();
        boolean del = false;
        for (int i = 0; i < dynProps.length; i++) {
            if (dynProps[i].getType().is(BSeparator.TYPE)) {
                del = true;
            }
            if (del) {
                viewMenu.remove(dynProps[i]);
            }
        }

        removeMenuItem(menu, "new");
        removeMenuItem(menu, "linkMark");
        removeMenuItem(menu, "linkTo");
        removeMenuItem(menu, "linkFrom");
        removeMenuItem(menu, "composite");
        removeMenuItem(menu, "find");

        // Update delete menu item with our new ask command
        BComponent comp;
        // For a component space, the enable checks below run against its root component.
        if (target instanceof BComponentSpace) {
            comp = ((BComponentSpace) target).getRootComponent();
        } else {
            comp = (BComponent) target;
        }

        Property delProp = menu.getProperty("delete");
        if (delProp != null) {
            DeleteAskCommand cmd = new DeleteAskCommand((BTransferWidget) owner);
            // Any single failing check disables the command: no parent slot or a frozen one, a
            // read-only component, or a widget that disallows delete.
            if (comp.getPropertyInParent() == null || comp.getPropertyInParent().isFrozen()) {
                cmd.setEnabled(false);
            }
            if (comp.isComponentReadonly()) {
                cmd.setEnabled(false);
            }
            if (!((BTransferWidget) owner).isDeleteEnabled()) {
                cmd.setEnabled(false);
            }
            // Setting the existing delete slot keeps the new item in the same menu position.
            menu.set(delProp, new BActionMenuItem(cmd));
        }

        // Remove any double separators
        filterSeparators(menu);

        return menu;
    }

    private void removeMenuItem(BMenu menu, String item) {
        Property p = menu.getProperty(item);
        if (p != null) {
            menu.remove(p);
        }
    }

    /**
     * In a run of adjacent separators, each earlier one is removed and the last is kept. For
     * example, [A, sep1, sep2, B] becomes [A, sep2, B].
     */
    private void filterSeparators(BMenu menu) {
        Property[] props = menu.getPropertiesArray();
        BSeparator lastSep = null;
        for (int i = 0; i < props.length; i++) {
            if (props[i].getType().is(BSeparator.TYPE)) {
                if (lastSep != null) {
                    menu.remove(lastSep);
                }
                lastSep = (BSeparator) menu.get(props[i]);
            } else {
                lastSep = null;
            }
        }
    }

    /**
     * Command to ask before performing delete.
     */
    private static class DeleteAskCommand extends DeleteCommand {

        private DeleteAskCommand(BTransferWidget w) {
            super(w);
        }

        @Override
        public CommandArtifact doInvoke() throws Exception {
            // Only a YES answer proceeds to the normal delete. Any other answer returns null and
            // nothing is deleted.
            if (BDialog.confirm(getOwner(), lex.getText("commands.deleteAsk.description"))
                    == BDialog.YES) {
                return super.doInvoke();
            }
            return null;
        }
    }

    /**
     * Singleton instance of this menu agent
     */
    public static final BTenantBillingComponentMenuAgent INSTANCE = new BTenantBillingComponentMenuAgent();

    /**
     * Lexicon for this menu agent
     */
    private static final Lexicon lex = Lexicon.make(BTenantBillingComponentMenuAgent.class);

}

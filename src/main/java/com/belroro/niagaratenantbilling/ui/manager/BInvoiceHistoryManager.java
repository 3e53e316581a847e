/*
 * Shows a Workbench view that lists the invoice history records of one contract and renders the
 * selected record as a Px invoice. Choosing a contract in the dual ord field editor fires
 * historyModified. That resolves the contract, builds its history id from the tenant id and
 * contract name, and reloads the BQL table with timestamp and invoiceReference columns. Selecting
 * a table row fires historySelectionModified, which enables the two commands and schedules a 200
 * ms pxUpdate timer. doPxUpdate queries the history at the row's timestamp, has the billing
 * service add an invoice info for the first record, decodes its Px file and rebases the file's
 * slot bindings onto that info. The info is shared state that is removed from its parent whenever
 * the Px view is replaced or the view deactivates.
 */
package com.belroro.niagaratenantbilling.ui.manager;

import com.tridium.workbench.file.BExportDialog;
import com.belroro.niagaratenantbilling.BTenantBillingService;
import com.belroro.niagaratenantbilling.contract.BContract;
import com.belroro.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.belroro.niagaratenantbilling.invoice.BIInvoiceFilter;
import com.belroro.niagaratenantbilling.invoice.BInvoiceInfo;
import com.belroro.niagaratenantbilling.tenant.BTenant;
import com.belroro.niagaratenantbilling.ui.fieldeditor.BDualComponentOrdFE;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.logging.Level;

import javax.baja.collection.BITable;
import javax.baja.collection.TableCursor;
import javax.baja.file.BIFile;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistorySpace;
import javax.baja.history.BIHistory;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.nre.util.Array;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BBinding;
import javax.baja.ui.BButton;
import javax.baja.ui.BLabel;
import javax.baja.ui.BMenu;
import javax.baja.ui.BSeparator;
import javax.baja.ui.BToolBar;
import javax.baja.ui.BValueBinding;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.menu.BIMenu;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BFlowPane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BScrollPane;
import javax.baja.ui.pane.BSplitPane;
import javax.baja.ui.px.PxDecoder;
import javax.baja.ui.table.BTable;
import javax.baja.ui.toolbar.BIToolBar;
import javax.baja.ui.util.BTitlePane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbPlugin;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.bql.table.BBqlTable;
import javax.baja.workbench.bql.table.BqlTableColumn;
import javax.baja.workbench.bql.table.BqlTableModel;
import javax.baja.workbench.view.BWbComponentView;
import javax.baja.workbench.view.BWbView;

/**
 * The Invoice History Manager is a Manager View to view the Invoice History Records for a given Contract,
 * within the selected Tenant.
 * </p>
 * The History Records are persisted in the "history:" Hierarchy. Each Contract's history id is built from
 * the Tenant Id and the Contract name.
 */
public final class BInvoiceHistoryManager
        extends BWbComponentView {

    ///////////////////////////////////////////////////////////////////////////
    // Actions
    ///////////////////////////////////////////////////////////////////////////

    public static final Action historyModified = newAction(0, null);

    /**
     * Invoked through the link from the contract editor's setModified topic made in the
     * constructor; Niagara dispatches the action to doHistoryModified.
     */
    public void historyModified() {
        invoke(historyModified, null, null);
    }

    /**
     * Invoked through the link from the table's selectionModified topic; dispatched to
     * doHistorySelectionModified.
     */
    public static final Action historySelectionModified = newAction(0, null);

    public void historySelectionModified() {
        invoke(historySelectionModified, null, null);
    }

    /**
     * Fired by the Clock ticket from startPxUpdate rather than called directly, so a quick series
     * of selection changes ends in a single Px rebuild; dispatched to doPxUpdate.
     */
    public static final Action pxUpdate = newAction(0, null);

    public void pxUpdate() {
        invoke(pxUpdate, null, null);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Type
    ///////////////////////////////////////////////////////////////////////////

    public static final Type TYPE = Sys.loadType(BInvoiceHistoryManager.class);

    /**
     * Get the type of this object.
     */
    @Override
    public Type getType() {
        return TYPE;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Construction
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Create the BInvoiceHistoryManager.
     */
    public BInvoiceHistoryManager() {
        BFlowPane topPane = new BFlowPane();

        contractFe = new BDualComponentOrdFE();
        // Every contract change in the editor therefore reloads the invoice table.
        this.linkTo(null, contractFe, BWbPlugin.setModified, historyModified);

        contractFeLabel = new BLabel(lex.getText("invoiceManager.contract") + ": ", BHalign.left);
        topPane.add(null, contractFeLabel);
        // The pane is added empty here; doLoadValue puts the editor into it after setting the
        // editor's filter.
        topPane.add(null, contractFePane);

        // Single selection matters because the report command and the Px update read only
        // getRow().
        table.setMultipleSelection(false);

        // This model has columns but no base, so the table stays empty until doHistoryModified
        // points it at a history.
        table.setModel(createBqlTableModel());

        linkTo(null, table, BTable.selectionModified, historySelectionModified);

        viewReportCmd = new ViewReportCmd(this);
        exportCmd = new ExportCmd(this);

        commands.add(viewReportCmd);
        commands.add(exportCmd);
        // The grid has one column per command, so the buttons sit in one row; with the two
        // commands here it is a 2-column grid.
        BGridPane buttons = new BGridPane(commands.size());
        BButton button = null;
        Command cmd;
        for (int i = 0; i < commands.size(); ++i) {
            cmd = (Command) commands.get(i);
            button = new BButton(cmd);
            buttons.add(null, new BBorderPane(button, 4, 4, 4, 4));
        }

        BSplitPane centPane = new BSplitPane();
        centPane.setDividerPosition(30);
        tableTitlePane = BTitlePane.makePane(lex.get("invoiceHistory.invoices"),
                table, lex.get("invoiceHistory.records"));
        // Called again after each model swap so the title pane follows the table's current model.
        tableTitlePane.doTableModified();
        centPane.setWidget1(new BBorderPane(tableTitlePane, 10, 2, 10, 5));

        BEdgePane ep = new BEdgePane();
        // Must run before pxView is placed so the right pane starts with the select-invoice
        // prompt; info is still null, so nothing is removed.
        defaultPxView();
        ep.setCenter(pxView);
        centPane.setWidget2(new BBorderPane(ep, 10, 5, 10, 2));

        // The contract picker goes on top, the command buttons at the bottom, and the table/Px
        // split in the center.
        setContent(new BEdgePane(new BBorderPane(topPane, 2, 4, 2, 2),
                buttons, null, null, centPane));
    }

    ///////////////////////////////////////////////////////////////////////////
    // View Callbacks
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Load the view value.
     */
    @Override
    public void doLoadValue(BObject value, Context cx)
            throws Exception {
        super.doLoadValue(value, cx);
        //Load Tenant HistorySpace
        space = (BHistorySpace) BOrd.make("history:").get(value);
        // The loaded value must implement BIInvoiceFilter, otherwise the cast exception leaves
        // doLoadValue.
        String filter = ((BIInvoiceFilter) value).getInvoiceFilter();

        // The predicate is set before loadValue so that the contracts the editor offers are
        // limited by this filter.
        contractFe.setExtendedPredicate(filter);
        contractFePane.add(null, contractFe);
        // Starts with no ord selected, and the facets restrict the two levels of the picker to
        // Tenant parents and Contract children.
        contractFe.loadValue(BOrd.NULL,
                BFacets.make("parentType", BString.make("niagaraTenantBilling:Tenant"),
                        "childType", BString.make("niagaraTenantBilling:Contract")));

        // log the filter in case its not working
        if (TenantBillingToolkit.log.isLoggable(Level.FINE))
            TenantBillingToolkit.log.fine("Filter BQL: " + filter);

        // With no contracts, the editor is hidden and the label text is replaced with a
        // no-invoices message; otherwise a default contract is selected if none is.
        if (contractFe.isEmpty()) {
            contractFe.setVisible(false);
            contractFeLabel.setText(lex.getText("invoiceManager.noInvoicesFound"));
        } else
            contractFe.selectIfNothingSelected();
        // Runs even without a contract so the commands' enabled state is set and the Px pane falls
        // back to its prompt.
        doHistorySelectionModified();
    }

    /**
     * Deactivate.
     */
    @Override
    public void deactivated() {
        super.deactivated();
        // The pending timer is cancelled before the info is removed, so a tick still queued at
        // deactivation cannot rebuild the Px view afterward.
        stopPxUpdate();
        deleteOldPxView();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Menus
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Get view menus.
     */
    @Override
    public BIMenu[] getViewMenus() {
        // Inherited menus come first, followed by one menu titled with this view's display name
        // that holds the commands.
        Array menuArray = new Array(BMenu.class);
        BIMenu[] menus = super.getViewMenus();
        if (menus != null)
            menuArray.addAll(menus);

        BMenu myMenu = new BMenu(getType().getDisplayName(null));
        for (int i = 0; i < commands.size(); i++)
            myMenu.add(null, (Command) commands.get(i));
        menuArray.add(myMenu);

        return (BIMenu[]) menuArray.trim();
    }

    ///////////////////////////////////////////////////////////////////////////
    // ToolBar
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Get the view toolbar.
     */
    @Override
    public BIToolBar getViewToolBar() {
        // Reuses the inherited toolbar when there is one, so the commands are appended to it
        // instead of replacing it.
        BIToolBar toolBar = super.getViewToolBar();
        if (toolBar == null)
            toolBar = new BToolBar();
        for (int i = 0; i < commands.size(); i++)
            toolBar.add(null, (Command) commands.get(i));
        return toolBar;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Popup Menu
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Append our commands to background popup.
     */
    public BMenu makeBackgroundPopup(BMenu menu) {
        // The separator keeps these commands apart from the entries already in the menu.
        menu.add(null, new BSeparator());
        for (int i = 0; i < commands.size(); i++)
            menu.add(null, (Command) commands.get(i));
        return menu;
    }

    /**
     * Append our commands to component popup.
     */
    public BMenu makeComponentPopup(BMenu menu, BComponent component) {
        // The component argument is ignored, so every component popup gets the same commands.
        menu.add(null, new BSeparator());
        for (int i = 0; i < commands.size(); i++)
            menu.add(null, (Command) commands.get(i));
        return menu;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Callbacks
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Called if the user selected a different history item.
     */
    public void doHistorySelectionModified() {
        boolean enable = false;
        try {
            // Any failure while reading the selection is treated as no selection, which disables
            // both commands.
            enable = table.getSelection().getRowCount() > 0;
        } catch (Exception e) { /* ignore */ }
        viewReportCmd.setEnabled(enable);
        exportCmd.setEnabled(enable);
        // Each selection change restarts the 200 ms Px timer.
        startPxUpdate();
    }

    /**
     * Reload the table.
     */
    public void doHistoryModified() {
        try {
            BObject obj = contractFe.saveValue();

            // A null or null-valued result means no contract is chosen, so the table is left
            // untouched.
            if (obj == null || obj.isNull()) return;

            BTenant tenant = null;
            try {
                // The selection handler enables it again once a row is selected in the new table.
                viewReportCmd.setEnabled(false);

                // Deselect invoices before switching to the new contract
                table.getSelection().deselectAll();

                //Load new Invoices
                BContract contract = (BContract) BOrd.make(obj.toString()).get(getCurrentValue());
                // The contract's parent is cast to a tenant; if it is not one, the catch below
                // shows an empty table.
                tenant = (BTenant) contract.getParent();
                // The tenant is registered for component events while its space syncs, so the id
                // read below comes from synced values; the finally block unregisters it.
                registerForComponentEvents(tenant);
                tenant.getComponentSpace().sync();

                // The tenant id is used as the first part and the contract name as the second; for
                // example, tenant "T1" and contract "C1" give the ord "history:/T1/C1".
                BHistoryId id = BHistoryId.make(tenant.getId(), contract.getName());
                BOrd histOrd = BOrd.make("history:" + id);
                currentHistory = (BIHistory) histOrd.get(getCurrentValue());

                // A new model is created for each contract before its base is set and it is
                // loaded.
                table.setModel(createBqlTableModel());
                table.getBqlModel().setBase(currentHistory.asObject(), histOrd);
                table.getBqlModel().load();

                tableTitlePane.doTableModified();
            } catch (Exception e) {
                // On any failure the current history is cleared and an empty model is shown, so
                // the report command and the Px update see no history; errors during this reset
                // are ignored.
                if (TenantBillingToolkit.log.isLoggable(Level.FINE))
                    TenantBillingToolkit.log.fine("Could not resolve Contract/history");
                try {
                    currentHistory = null;

                    table.setModel(new BqlTableModel());
                    table.getBqlModel().load();

                    tableTitlePane.doTableModified();
                } catch (Exception e2) {/* ignore */}
            } finally {
                // Unregisters the tenant even when resolving the history failed, as long as the
                // tenant itself was resolved.
                if (tenant != null) {
                    unregisterForComponentEvents(tenant);
                }
            }

            // Reschedules the Px pane so it follows the cleared or new selection.
            startPxUpdate();

        } catch (Exception e) {
            TenantBillingToolkit.log.log(Level.SEVERE, "Loading new history", e);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Commands
    ///////////////////////////////////////////////////////////////////////////

    private class ViewReportCmd
            extends Command {
        ViewReportCmd(BWidget owner) {
            super(owner, lex, "commands.viewreport");
        }

        public CommandArtifact doInvoke() {
            try {
                // Nothing happens when no row is selected or no history is loaded.
                int row = table.getSelection().getRow();
                if (row < 0 || currentHistory == null) return null;
                // Column 0 is the timestamp column from createBqlTableModel.
                BAbsTime timestamp = (BAbsTime) table.getModel().getValueAt(row, 0);

                //Get history record
                try (HistorySpaceConnection conn = space.getConnection(null)) {
                    // Equal start and end times select only the records stamped at exactly the
                    // row's timestamp.
                    BITable coll = conn.timeQuery(currentHistory, timestamp, timestamp);
                    Array recArray = new Array(BInvoiceHistoryRecord.class);
                    for (TableCursor c = coll.cursor(); c.next(); ) {
                        recArray.add(c.get());
                    }
                    BInvoiceHistoryRecord[] recs = (BInvoiceHistoryRecord[]) recArray.trim();

                    //Look up the tenant billing service
                    BTenantBillingService service = (BTenantBillingService)
                            BOrd.make("service:niagaraTenantBilling:TenantBillingService").get(getCurrentValue());
                    // If no record matches, recs[0] throws, and the outer catch logs the
                    // exception.
                    BInvoiceInfo newInfo = service.addInvoiceInfo(recs[0]);

                    BWbShell shell = BWbShell.getWbShell(BInvoiceHistoryManager.this);
                    // Opens the newly added invoice info in the shell through its handle ord.
                    shell.hyperlink(newInfo.getHandleOrd());
                }
            } catch (Exception e) {
                TenantBillingToolkit.log.log(Level.SEVERE, "Error attempting to view the reports", e);
            }
            return null;
        }
    }

    private class ExportCmd
            extends Command {
        ExportCmd(BWidget owner) {
            super(owner, lex, "commands.exportInvoice");
        }

        public CommandArtifact doInvoke() {
            try {
                BWbShell shell = BWbShell.getWbShell(BInvoiceHistoryManager.this);
                BWbView v = shell.getActiveView();
                System.out.println("Active view: " + v);
                // The export dialog is opened on the shell that hosts this view.
                BExportDialog.invoke(shell, true);
            } catch (Exception e) {
                TenantBillingToolkit.log.log(Level.SEVERE, "Error attempting to export the invoice", e);
            }
            return null;
        }
    }

    /**
     * Start the Px update timer.
     */
    private void startPxUpdate() {
        // Cancelling the pending ticket means only the latest schedule fires; three selection
        // changes within 200 ms give one pxUpdate.
        if (pxUpdateTicket != null)
            pxUpdateTicket.cancel();
        pxUpdateTicket = Clock.schedule(this, PX_UPDATE_TIME, pxUpdate, null);
    }

    /**
     * Stop the Px update timer.
     */
    private void stopPxUpdate() {
        // Clearing the field marks that no update is pending.
        if (pxUpdateTicket != null) {
            pxUpdateTicket.cancel();
            pxUpdateTicket = null;
        }
    }

    /**
     * Update the Px View.
     */
    public void doPxUpdate()
            throws Exception {
        // This ticket has just fired, so it is dropped instead of being cancelled later.
        pxUpdateTicket = null;

        //Check for row selected
        int row = 0;
        try {
            row = table.getSelection().getRow();
            // The row count check also covers a model that was swapped for a smaller one after the
            // timer was scheduled.
            if (row < 0 || row >= table.getModel().getRowCount()
                    || currentHistory == null) {
                defaultPxView();
                return;
            }
        } catch (Exception e) {
            TenantBillingToolkit.log.log(Level.SEVERE, "Attempting to get row for Px Update", e);
            defaultPxView();
            return;
        }

        //Get history record
        BAbsTime timestamp = (BAbsTime) table.getModel().getValueAt(row, 0);
        // try-with-resources closes the history connection even when decoding fails.
        try (HistorySpaceConnection conn = space.getConnection(null)) {
            BITable coll = conn.timeQuery(currentHistory, timestamp, timestamp);
            Array recArray = new Array(BInvoiceHistoryRecord.class);
            for (TableCursor c = coll.cursor(); c.next(); ) {
                recArray.add(c.get());
            }
            BInvoiceHistoryRecord[] recs = (BInvoiceHistoryRecord[]) recArray.trim();

            // The previous info is removed before any new one is added, so this view holds at most
            // one info at a time.
            deleteOldPxView();
            if (recs.length > 0) {
                //Look up the tenant billing service
                BTenantBillingService service = (BTenantBillingService) BOrd.make("service:niagaraTenantBilling:TenantBillingService").get(getCurrentValue());
                // The record is added to the billing service as an info component, which the Px
                // bindings then resolve against.
                info = service.addInvoiceInfo(recs[0]);
                // Unregistered again in deleteOldPxView.
                registerForComponentEvents(info);

                //Get Invoice View px file
                PxDecoder decoder = new PxDecoder((BIFile) info.getInvoiceView().getPxFile().get(info));
                BWidget w = decoder.decodeDocument();

                // Rebase slot ords in the widget's bindings onto the invoice info
                this.updateBindings(w, info.getNavOrd());

                pxView.setCenter(w);
            }
        }
    }

    /**
     * Removes any current info and shows the select-invoice prompt.
     */
    private void defaultPxView() {
        deleteOldPxView();
        pxView.setCenter(new BScrollPane(new BLabel(lex.getText("invoiceHistory.selectInvoice"))));
    }

    /**
     * Unregisters the info, detaches it from its parent and forgets it; does nothing when no info
     * is held.
     */
    private void deleteOldPxView() {
        if (info != null) {
            unregisterForComponentEvents(info);
            info.removeFromParent();
            info = null;
        }
    }

    /*
     * Walks the given component tree looking for BBinding objects. Any binding ord
     * (and value binding hyperlink) that starts with a "slot:" query is made relative
     * to the given ord.
     */
    private void updateBindings(BComponent c, BOrd ord) {
        // Rewrites the ord of each binding and the hyperlink of each value binding, then recurses
        // into all child components so nested bindings are covered.
        if (c instanceof BBinding) {
            BBinding binding = (BBinding) c;

            BOrd bindingOrd = this.processOrd(binding.getOrd(), ord);
            binding.setOrd(bindingOrd);

            if (c instanceof BValueBinding) {
                BValueBinding valBinding = (BValueBinding) c;
                bindingOrd = this.processOrd(valBinding.getHyperlink(), ord);
                valBinding.setHyperlink(bindingOrd);
            }
        }

        BComponent[] childComps = c.getChildren(BComponent.class);
        for (int i = 0; i < childComps.length; ++i) {
            this.updateBindings(childComps[i], ord);
        }
    }

    /**
     * Only ords whose first query uses the slot scheme are appended to the base and normalized;
     * null ords, ords with no queries and other schemes come back unchanged. For example, base
     * "slot:/A/B" and binding "slot:total" become "slot:/A/B/total".
     */
    private BOrd processOrd(BOrd bindingOrd, BOrd ord) {
        if (bindingOrd.isNull()) {
            return bindingOrd;
        }
        //Get ord parts
        OrdQuery[] queries = bindingOrd.parse();
        if (queries.length == 0) {
            return bindingOrd;
        }
        if (queries[0].getScheme().equals("slot")) {
            bindingOrd = BOrd.make(ord, bindingOrd).normalize();
        }
        return bindingOrd;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Helpers
    ///////////////////////////////////////////////////////////////////////////

    private BqlTableModel createBqlTableModel() {
        // Column order matters because other code reads column 0 as a BAbsTime timestamp.
        BqlTableColumn col1 = new BqlTableColumn("timestamp");
        BqlTableColumn col2 = new BqlTableColumn("invoiceReference");
        BqlTableColumn[] cols = new BqlTableColumn[]{col1, col2};

        BqlTableModel model = new BqlTableModel();
        model.setColumns(cols);
        model.setExtent(null);

        return model;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Accessors
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Return the current Px View.
     */
    public BWidget getCurrentPxView() {
        // Returns either the decoded invoice widget or the prompt scroll pane.
        return pxView.getCenter();
    }

    ///////////////////////////////////////////////////////////////////////////
    // Fields
    ///////////////////////////////////////////////////////////////////////////

    private BBqlTable table = new BBqlTable();
    private BTitlePane tableTitlePane;
    private BLabel contractFeLabel;
    private BDualComponentOrdFE contractFe;
    private BFlowPane contractFePane = new BFlowPane();
    /**
     * Null until a contract resolves, and set back to null after a failed load; both commands
     * check it before querying.
     */
    private BIHistory currentHistory;
    /**
     * Set in doLoadValue and used for every time query.
     */
    private BHistorySpace space;
    private BEdgePane pxView = new BEdgePane();
    /**
     * The one invoice info this view has added to the service; deleteOldPxView removes it.
     */
    private BInvoiceInfo info;
    /**
     * Null when no Px update is pending.
     */
    private Clock.Ticket pxUpdateTicket;
    /**
     * The delay between a selection change and the Px rebuild, given in milliseconds.
     */
    private static final BRelTime PX_UPDATE_TIME = BRelTime.make(200);

    private ViewReportCmd viewReportCmd;
    private ExportCmd exportCmd;
    /**
     * Holds the report command and then the export command, in that order; this list drives the
     * buttons, the view menu, the toolbar and both popups.
     */
    private Array commands = new Array(Command.class);

    private static final Lexicon lex = Lexicon.make(BInvoiceHistoryManager.class);
}

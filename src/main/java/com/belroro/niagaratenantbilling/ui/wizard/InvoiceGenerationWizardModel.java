/*
 * Builds the first step of an invoice generation wizard: a check list of the contracts to invoice,
 * all checked at the start. The contracts come either from the selected components directly, when
 * the first one is a contract, or from a BQL query for non-disabled contracts under each selected
 * component, resolved as one batch. The step cannot advance while no contract is checked. When the
 * job is updated, the superclass settings are applied first, then one job step is appended for
 * each checked contract.
 */
package com.belroro.niagaratenantbilling.ui.wizard;

import com.belroro.niagaratenantbilling.contract.BContract;
import com.belroro.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.belroro.niagaratenantbilling.invoice.BInvoiceGeneratorJobStep;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.logging.Level;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.gx.BImage;
import javax.baja.naming.BOrd;
import javax.baja.naming.BatchResolve;
import javax.baja.nre.util.Array;
import javax.baja.sys.BComponent;
import javax.baja.ui.BDialog;
import javax.baja.ui.list.BCheckList;
import javax.baja.ui.pane.BBorderPane;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.wizard.BWizardHeader;
import javax.baja.workbench.view.BWbComponentView;

/**
 * An invoice generation wizard model
 */
public final class InvoiceGenerationWizardModel extends InvoiceWizardModel
{
    /**
     * Constructor for InvoiceGenerationWizardModel
     * @param view The view
     * @param base Base
     * @param comps Components
     * @param job The invoice generator job
     */
    public InvoiceGenerationWizardModel(final BWbComponentView view,
                                        final BComponent base,
                                        final BComponent[] comps,
                                        final BInvoiceGeneratorJob job)
    {
        super(view, base, comps, job);
    }

    @Override
    protected void buildStep1()
    {
        // Stays empty if neither branch finds a contract, and the list then shows no items.
        BComponent[] contracts = new BComponent[0];

        // can be invoked on contracts or on components containing contracts
        // so work out what's been selected...        
        if (comps[0] instanceof BContract)
        {
            Array a = new Array (BContract.class);
            for (int i = 0; i < comps.length; i++)
            {
            	// Disabled contracts are left out, the same rule the BQL query applies in the
            	// other branch.
            	if (!((BContract)comps[i]).getStatus().isDisabled())
              {
            			a.add(comps[i]);
              }
            }
            // trim() gives an array of the component type passed to the Array, so the cast to
            // BContract[] holds.
            contracts = (BContract[])a.trim();
        }
        else 
        {
            Array a = new Array(BOrd.class);
            for (int i = 0; i < comps.length; i++)
            {
                // Runs the query relative to each selected component's handle ord and returns one
                // handle ord per non-disabled contract it finds.
                BITable result = (BITable)BOrd.make(comps[i].getHandleOrd(), 
                	"bql:select handleOrd from niagaraTenantBilling:Contract stop where !status.isDisabled").get(base);
                ColumnList columns = result.getColumns();
                Column ordColumn = columns.get(0);
                TableCursor c = result.cursor ();
                while(c.next ())
                {
                    // Each cell's text is turned back into an ord so that all contracts can be
                    // resolved together below.
                    a.add(BOrd.make(c.cell(ordColumn).toString() ));
                }
                c.close();
            }
            BOrd[] contractOrds = (BOrd[]) a.trim();

            // Resolves every collected ord against base in one batch rather than one lookup at a
            // time.
            BatchResolve batch = new BatchResolve(contractOrds);
            batch.resolve(base);
            contracts = batch.getTargetComponents();
        }

        try
        {
            // Subscribes to the contracts and syncs the component space so that their icons and
            // display names are loaded before the list items are built.
            view.registerForComponentEvents(contracts, 0);

            // Sync the component space so the contracts are loaded
            base.getComponentSpace().sync();
            for (int i=0; i < contracts.length; i++)
            {
                BContract contract = (BContract)contracts[i];
                contractList.addItem(BImage.make(contract.getIcon()), new ContractItem(contract));
            }
        }
        catch (Exception e)
        {
            TenantBillingToolkit.log.log(Level.SEVERE, "Failed to add Contract information", e);
        }
        finally
        {
            // Runs whether or not listing succeeded, so no contract stays subscribed after this
            // step is built.
            for (int i=0; i < contracts.length; i++)
            {
                view.unregisterForComponentEvents(contracts[i]);
            }
        }


        // Every listed contract starts checked, so the wizard invoices all of them unless the user
        // clears some.
        contractList.getSelection().selectAll();
        BEdgePane pane = new BEdgePane();
        pane.setTop(new BWizardHeader(banner, getText("invoicewizard.contractSelection"),
           getText("invoicewizard.contractSelectionDes")));
        pane.setCenter(new BBorderPane(contractList));
        setStep1(pane);
    }

    @Override
    protected boolean checkStep1()
    {
        // At least one contract must be checked before the wizard moves past this step.
        if (contractList.getSelection().isEmpty())
        {
            BDialog.error(getWizard(), getText("invoicewizard.noContractSelected"));
            return false;
        }
        return true;
    }

    /**
     * The wizard title
     */
    public String getTitle()
    {
        return getText("invoicewizard.title");
    }

    /**
     * This class holds Contract
     */
    private static class ContractItem
    {
        private ContractItem(final BContract c)
        {
            this.contract = c;
        }

        private BContract getContract()
        {
            return contract;
        }

        @Override
        public String toString()
        {
            StringBuffer buff = new StringBuffer();
            // Shows grandparent, parent and contract display names joined by slashes, for example
            // "Site/Tenant/Contract1".
            buff.append(contract.getParent().getParent().getDisplayName(null));
            buff.append("/");
            buff.append(contract.getParent().getDisplayName(null));
            buff.append("/");
            buff.append(contract.getDisplayName(null));

            return buff.toString();
        }
        
        private BContract contract;
    }

    @Override
    public void updateJob(final BInvoiceGeneratorJob job) 
    {
        // The superclass settings are applied before the steps are added.
        super.updateJob(job);
        BContract[] cons = getContracts();
        for(int i = 0; i < cons.length; i++)
        {
            BInvoiceGeneratorJobStep jobStep = new BInvoiceGeneratorJobStep();
            jobStep.setContract(cons[i].getHandleOrd());
            // The trailing "?" lets the framework give each step its own unique slot name.
            job.add("step?", jobStep);
        }
    }

    /**
     * Get selected Contract
     * @return Selected Contract array
     */
    private BContract[] getContracts()
    {
        // Only checked items are returned, and each one is unwrapped back to its contract.
        Object[] objs = contractList.getSelectedItems();
        Array contracts = new Array(BContract.class);
        for (int i=0; i<objs.length; i++)
        {
            contracts.add(((ContractItem)objs[i]).getContract());
        }

        return (BContract[]) contracts.trim();
    }

    private BCheckList contractList = new BCheckList();
}

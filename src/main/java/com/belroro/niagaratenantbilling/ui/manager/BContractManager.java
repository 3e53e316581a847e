/*
 * Workbench manager for contract components. It appends contract columns for description,
 * currency, tax, fees, surcharge, template and meters to the status columns supplied by its base
 * class. The generate invoice command is included and import/export is not. Double-clicking any
 * cell runs the edit command. The meters column resolves the meter list's ords against the
 * manager's current value and shows each meter's name with its percentage to two decimals.
 */
package com.belroro.niagaratenantbilling.ui.manager;

import com.belroro.niagaratenantbilling.contract.BContract;
import com.belroro.niagaratenantbilling.meter.BMeterList;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.logging.Level;

import javax.baja.naming.BatchResolve;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.workbench.mgr.BMgrTable;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;

public final class BContractManager
    extends BStatusEnabledManager
{
  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BContractManager.class);

  public BContractManager()
  {
    this.setIncludeImportExportCommands(false);
    this.setIncludeGenerateInvoiceCommand(true);
  }

  @Override
  protected MgrController makeController()
  {
    return new Controller(this);
  }

  class Controller
      extends BSimpleAbstractManager.Controller
  {
    Controller(BSimpleAbstractManager manager)
    {
      super(manager);
    }

    @Override
    public void cellDoubleClicked(BMgrTable table, BMouseEvent event, int row, int col)
    {
      // The double click is ignored unless the edit command is enabled, for example when a
      // selection allows editing.
      if (this.edit.isEnabled())
      {
        this.edit.invoke();
      }
    }
  }

  @Override
  protected Type getComponentNewType()
  {
    return BContract.TYPE;
  }

  @Override
  protected MgrColumn[] getComponentColumns()
  {
    // The contract columns come after whatever columns the base class returns, in the order listed
    // here.
    return appendColumns(super.getComponentColumns(), new MgrColumn[] {colDescription, colCurrency, colIncludeTax, colTaxRatePercentage, colApplyTaxToFees,
      colManagementFee, colFacilitiesImprovementFee, colSurcharge, colTemplate, colMeters});
  }

  private class MgrColumnMeterList
      extends MgrColumn.Prop
  {
    public MgrColumnMeterList(Property prop, int flags)
    {
      super(prop, flags);
    }

    @Override
    public String toDisplayString(Object row, Object value, Context cx)
    {
      try
      {
        BMeterList list = (BMeterList) value;
        BDouble[] percents = list.getDoubles();
        StringBuffer buff = new StringBuffer();
        // All meter ords are resolved in one batch against the manager's current value instead of
        // one call per meter.
        BatchResolve resolve = new BatchResolve(list.getOrds());
        resolve.resolve(BContractManager.this.getCurrentValue(), cx);
        BasicContext basicCx = new BasicContext(cx, PREC_FACETS);
        BComponent[] comps = resolve.getTargetComponents();
        // Names and percentages are paired by index, so two meters M1 and M2 with percents 60 and
        // 40 display as "M1 (60.00), M2 (40.00)".
        for (int i = 0; i < comps.length; i++)
        {
          if (i > 0)
          {
            buff.append(", ");
          }

          buff.append(comps[i].getName());
          buff.append(" (");
          buff.append(percents[i].toString(basicCx));
          buff.append(")");
        }

        return buff.toString();
      }
      catch (Exception e)
      {
        TenantBillingToolkit.log.log(Level.SEVERE, "Error listing the contract's meters", e);
        // On any failure the cell shows the text "null" and the exception is logged.
        return "null";
      }
    }
  }

  MgrColumn                   colDescription            = new MgrColumn.Prop(BContract.description, 1);
  MgrColumn                   colCurrency               = new MgrColumn.Prop(BContract.currency, 1);
  MgrColumn                   colIncludeTax             = new MgrColumn.Prop(BContract.includeTax, 3);
  MgrColumn                   colTaxRatePercentage      = new MgrColumn.Prop(BContract.taxRatePercentage, 1);
  MgrColumn                   colApplyTaxToFees         = new MgrColumn.Prop(BContract.applyTaxToFees, 1);
  MgrColumn                   colManagementFee          = new MgrColumn.Prop(BContract.managementFee, 3);
  MgrColumn                   colFacilitiesImprovementFee = new MgrColumn.Prop(BContract.facilitiesImprovementFee, 3);
  MgrColumn                   colSurcharge              = new MgrColumn.Prop(BContract.surcharge, 3);
  MgrColumn                   colTemplate               = new MgrColumnPropHandleOrd(this, BContract.template, 1);
  MgrColumn                   colMeters                 = new MgrColumnMeterList(BContract.meters, 1);
  /**
   * This supplies the two-decimal precision used when the meter percentages are formatted.
   */
  private static final BFacets  PREC_FACETS               = BFacets.make("precision", BInteger.make(2));
}

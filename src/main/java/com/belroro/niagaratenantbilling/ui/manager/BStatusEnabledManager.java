package com.belroro.niagaratenantbilling.ui.manager;

import com.belroro.niagaratenantbilling.BTenantBillingStatusEnabledComponent;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrColumn;

/**
 * Manager used to display a table of {@link BTenantBillingStatusEnabledComponent} and its sub-types.
 *
 */
public abstract class BStatusEnabledManager extends BSimpleAbstractManager
{
  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BStatusEnabledManager.class);

  /**
   * Defines the status and enabled columns for the manager table.
   * @return the array of them (for the subclass)
   */
  protected MgrColumn[] getComponentColumns()
  {
    // These columns are added after the path and name columns, so the table shows path, name,
    // status, enabled.
    return new MgrColumn[] { colStatus, colEnabled };
  }

  /**
   * Defines columns for status and enabled fields by default.
   */
  protected MgrColumn colStatus = new MgrColumn.Prop(BTenantBillingStatusEnabledComponent.status, 4);
  protected MgrColumn colEnabled = new MgrColumn.Prop(BTenantBillingStatusEnabledComponent.enabled, 3);
}

/*
 * Workbench manager for BTenant components built on the user details manager: it creates tenants,
 * turns on the generate-invoice command and adds three tenant columns to the inherited ones.
 */
package com.belroro.niagaratenantbilling.ui.manager;

import com.belroro.niagaratenantbilling.tenant.BTenant;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrColumn;

/**
 * Manager used to display a table of {@link BTenant}
 *
 */
public final class BTenantManager extends BUserDetailsManager
{
  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTenantManager.class);

  public BTenantManager()
  {
	  this.setIncludeGenerateInvoiceCommand(true);
  }
  @Override
  protected Type getComponentNewType()
  {
    return BTenant.TYPE;
  }

  @Override
  protected MgrColumn[] getComponentColumns()
  {
	  // Tenant columns are passed as the first array and the inherited ones second, so the order
	  // is auto billing, id, account number, then the parent's columns.
	  return appendColumns(new MgrColumn[] {colAutoBilling, colTenantId, colAccountNumber}, super.getComponentColumns());
  }

  MgrColumn colAutoBilling = new MgrColumn.Prop(BTenant.autoBillingProfile, 3);
  MgrColumn colTenantId = new MgrColumn.Prop(BTenant.id, 4);
  MgrColumn colAccountNumber = new MgrColumn.Prop(BTenant.accountNumber, 1);
}

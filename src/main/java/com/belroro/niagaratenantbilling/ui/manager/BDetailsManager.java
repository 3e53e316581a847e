/*
 * Abstract workbench manager that extends the status-enabled manager's columns with BDetails
 * address and contact columns.
 */
package com.belroro.niagaratenantbilling.ui.manager;

import com.belroro.niagaratenantbilling.BDetails;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrColumn;

public abstract class BDetailsManager
    extends BStatusEnabledManager
{
  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BDetailsManager.class);

  @Override
  protected MgrColumn[] getComponentColumns()
  {
    // The parent's columns come first, then these nine in this order: description, both address
    // lines, city, state, country, postal code, phone and fax.
    return appendColumns(super.getComponentColumns(), new MgrColumn[] {colDescription, colAddressLine1, colAddressLine2, colCity, colState,
        colCountry, colPostalCode, colPhoneNumber, colFaxNumber});
  }

  /**
   * Each column wraps one BDetails property with a flags value: 1 for description and phone
   * number, 3 for the rest.
   */
  MgrColumn colDescription   = new MgrColumn.Prop(BDetails.description, 1);
  MgrColumn colAddressLine1 = new MgrColumn.Prop(BDetails.addressLine1, 3);
  MgrColumn colAddressLine2 = new MgrColumn.Prop(BDetails.addressLine2, 3);
  MgrColumn colCity         = new MgrColumn.Prop(BDetails.city, 3);
  MgrColumn colState        = new MgrColumn.Prop(BDetails.state, 3);
  MgrColumn colCountry      = new MgrColumn.Prop(BDetails.country, 3);
  MgrColumn colPostalCode   = new MgrColumn.Prop(BDetails.postalCode, 3);
  MgrColumn colPhoneNumber  = new MgrColumn.Prop(BDetails.phoneNumber, 1);
  MgrColumn colFaxNumber    = new MgrColumn.Prop(BDetails.faxNumber, 3);
}

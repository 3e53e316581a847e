/*
 * Abstract manager base for BOwner and its subtypes that extends the BDetailsManager columns with
 * contact and logo columns; subclasses such as the tenant manager add their own.
 */
package com.belroro.niagaratenantbilling.ui.manager;

import com.belroro.niagaratenantbilling.owner.BOwner;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrColumn;

/**
 * Manager used to display a table of {@link BOwner} and its sub-types.
 *
 */
public abstract class BUserDetailsManager extends BDetailsManager
{
  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BUserDetailsManager.class);

  @Override
  protected MgrColumn[] getComponentColumns()
  {
    // Parent columns are passed first, so contact name, contact email and company logo follow
    // them.
    return appendColumns(super.getComponentColumns(), new MgrColumn[] { colContactName, colContactEmail, colCompanyLogo });
  }
  
  
  MgrColumn colContactName = new MgrColumn.Prop(BOwner.contactName, 1);
  MgrColumn colContactEmail = new MgrColumn.Prop(BOwner.contactEmail, 1);
  MgrColumn colCompanyLogo = new MgrColumn.Prop(BOwner.companyLogo, 1);
  
  
}

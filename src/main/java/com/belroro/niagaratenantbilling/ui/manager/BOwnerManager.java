package com.belroro.niagaratenantbilling.ui.manager;

import com.belroro.niagaratenantbilling.owner.BOwner;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.MgrColumn;

/**
 * The Owner Manager view.
 */
public final class BOwnerManager
    extends BUserDetailsManager {

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  
  public static final Type TYPE = Sys.loadType(BOwnerManager.class);
  
  /**
   * Get the type of this object.
   */
  public Type getType() { return TYPE; }
  
  ////////////////////////////////////////////////////////////////
  // Construction
  ////////////////////////////////////////////////////////////////

  /**
   * Create the BOwnerManager.
   */
  public BOwnerManager()
  {
    setIncludeGenerateInvoiceCommand(true);
  }

  /**
   * Override to return Owner.TYPE.
   */
  protected Type getComponentNewType()
  {
    return BOwner.TYPE;
  }
    
  ////////////////////////////////////////////////////////////////
  // Columns
  ////////////////////////////////////////////////////////////////

  /**
   * Put the auto billing column ahead of the inherited columns.
   */
  protected MgrColumn[] getComponentColumns()
  {
    return appendColumns(new MgrColumn[]{ colAutoBilling }, super.getComponentColumns());
  }

  MgrColumn colAutoBilling = new MgrColumn.Prop(BOwner.autoBillingProfile, 3);

}

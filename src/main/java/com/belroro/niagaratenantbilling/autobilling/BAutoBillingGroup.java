package com.belroro.niagaratenantbilling.autobilling;

import com.belroro.niagaratenantbilling.BTenantBillingComponent;
import com.belroro.niagaratenantbilling.BTenantBillingService;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BAutoBillingGroup
  extends BTenantBillingComponent
{
  ////////////////////////////////////////////////////////////////
  // Default Profile
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the default auto billing profile of this group.
   */
  public static final Property defaultAutoBillingProfile = newProperty(0, new BAutoBillingProfile(), null);

  /**
   * Get the {@link #defaultAutoBillingProfile} property.
   * @see #defaultAutoBillingProfile
   */
  public BAutoBillingProfile getDefaultAutoBillingProfile() { return (BAutoBillingProfile)get(defaultAutoBillingProfile); }

  /**
   * Set the {@link #defaultAutoBillingProfile} property.
   * @see #defaultAutoBillingProfile
   */
  public void setDefaultAutoBillingProfile(BAutoBillingProfile v) { set(defaultAutoBillingProfile, v, null); }

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAutoBillingGroup.class);

  //endregion Type

  //region Parent

  public boolean isParentLegal(BComponent parent)
  {
    return parent instanceof BTenantBillingService;
  }

  //endregion Parent

  //region Icon

  public BIcon getIcon() { return icon; }

  private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/profileGroup.png");

  //endregion Icon
}

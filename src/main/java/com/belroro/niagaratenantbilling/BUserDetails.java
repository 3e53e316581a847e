package com.belroro.niagaratenantbilling;

import javax.baja.email.BEmailAddress;
import javax.baja.naming.BOrd;
import javax.baja.sys.BFacets;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BUserDetails
  extends BDetails
{
  ////////////////////////////////////////////////////////////////
  // contactName
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>contactName</code> property.
   * @see #getContactName
   * @see #setContactName
   */
  public static final Property contactName = newProperty(0, "", null);

  /**
   * Get the <code>contactName</code> property.
   * @see #contactName
   */
  public String getContactName() { return getString(contactName); }

  /**
   * Set the <code>contactName</code> property.
   * @see #contactName
   */
  public void setContactName(String v) { setString(contactName, v, null); }

  ////////////////////////////////////////////////////////////////
  // contactEmail
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>contactEmail</code> property.
   * @see #getContactEmail
   * @see #setContactEmail
   */
  public static final Property contactEmail = newProperty(0, BEmailAddress.NULL, null);

  /**
   * Get the <code>contactEmail</code> property.
   * @see #contactEmail
   */
  public BEmailAddress getContactEmail() { return (BEmailAddress)get(contactEmail); }

  /**
   * Set the <code>contactEmail</code> property.
   * @see #contactEmail
   */
  public void setContactEmail(BEmailAddress v) { set(contactEmail, v, null); }

  ////////////////////////////////////////////////////////////////
  // companyLogo
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>companyLogo</code> property.
   * @see #getCompanyLogo
   * @see #setCompanyLogo
   */
  public static final Property companyLogo = newProperty(0, BOrd.make("file:^"), BFacets.make("targetType", BString.make("file:ImageFile")));

  /**
   * Get the <code>companyLogo</code> property.
   * @see #companyLogo
   */
  public BOrd getCompanyLogo() { return (BOrd)get(companyLogo); }

  /**
   * Set the <code>companyLogo</code> property.
   * @see #companyLogo
   */
  public void setCompanyLogo(BOrd v) { set(companyLogo, v, null); }

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUserDetails.class);

  //endregion Type
}

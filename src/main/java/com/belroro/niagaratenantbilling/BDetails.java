package com.belroro.niagaratenantbilling;

import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BDetails extends BTenantBillingStatusEnabledComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "description"

  /**
   * Slot for the {@code description} property.
   * @see #getDescription
   * @see #setDescription
   */
  public static final Property description = newProperty(0, "", null);

  /**
   * Get the {@code description} property.
   * @see #description
   */
  public String getDescription() { return getString(description); }

  /**
   * Set the {@code description} property.
   * @see #description
   */
  public void setDescription(String v) { setString(description, v, null); }

  //endregion Property "description"

  //region Property "addressLine1"

  /**
   * Slot for the {@code addressLine1} property.
   * @see #getAddressLine1
   * @see #setAddressLine1
   */
  public static final Property addressLine1 = newProperty(0, "", null);

  /**
   * Get the {@code addressLine1} property.
   * @see #addressLine1
   */
  public String getAddressLine1() { return getString(addressLine1); }

  /**
   * Set the {@code addressLine1} property.
   * @see #addressLine1
   */
  public void setAddressLine1(String v) { setString(addressLine1, v, null); }

  //endregion Property "addressLine1"

  //region Property "addressLine2"

  /**
   * Slot for the {@code addressLine2} property.
   * @see #getAddressLine2
   * @see #setAddressLine2
   */
  public static final Property addressLine2 = newProperty(0, "", null);

  /**
   * Get the {@code addressLine2} property.
   * @see #addressLine2
   */
  public String getAddressLine2() { return getString(addressLine2); }

  /**
   * Set the {@code addressLine2} property.
   * @see #addressLine2
   */
  public void setAddressLine2(String v) { setString(addressLine2, v, null); }

  //endregion Property "addressLine2"

  //region Property "city"

  /**
   * Slot for the {@code city} property.
   * @see #getCity
   * @see #setCity
   */
  public static final Property city = newProperty(0, "", null);

  /**
   * Get the {@code city} property.
   * @see #city
   */
  public String getCity() { return getString(city); }

  /**
   * Set the {@code city} property.
   * @see #city
   */
  public void setCity(String v) { setString(city, v, null); }

  //endregion Property "city"

  //region Property "state"

  /**
   * Slot for the {@code state} property.
   * @see #getState
   * @see #setState
   */
  public static final Property state = newProperty(0, "", null);

  /**
   * Get the {@code state} property.
   * @see #state
   */
  public String getState() { return getString(state); }

  /**
   * Set the {@code state} property.
   * @see #state
   */
  public void setState(String v) { setString(state, v, null); }

  //endregion Property "state"

  //region Property "country"

  /**
   * Slot for the {@code country} property.
   * @see #getCountry
   * @see #setCountry
   */
  public static final Property country = newProperty(0, "", null);

  /**
   * Get the {@code country} property.
   * @see #country
   */
  public String getCountry() { return getString(country); }

  /**
   * Set the {@code country} property.
   * @see #country
   */
  public void setCountry(String v) { setString(country, v, null); }

  //endregion Property "country"

  //region Property "postalCode"

  /**
   * Slot for the {@code postalCode} property.
   * @see #getPostalCode
   * @see #setPostalCode
   */
  public static final Property postalCode = newProperty(0, "", null);

  /**
   * Get the {@code postalCode} property.
   * @see #postalCode
   */
  public String getPostalCode() { return getString(postalCode); }

  /**
   * Set the {@code postalCode} property.
   * @see #postalCode
   */
  public void setPostalCode(String v) { setString(postalCode, v, null); }

  //endregion Property "postalCode"

  //region Property "phoneNumber"

  /**
   * Slot for the {@code phoneNumber} property.
   * @see #getPhoneNumber
   * @see #setPhoneNumber
   */
  public static final Property phoneNumber = newProperty(0, "", null);

  /**
   * Get the {@code phoneNumber} property.
   * @see #phoneNumber
   */
  public String getPhoneNumber() { return getString(phoneNumber); }

  /**
   * Set the {@code phoneNumber} property.
   * @see #phoneNumber
   */
  public void setPhoneNumber(String v) { setString(phoneNumber, v, null); }

  //endregion Property "phoneNumber"

  //region Property "faxNumber"

  /**
   * Slot for the {@code faxNumber} property.
   * @see #getFaxNumber
   * @see #setFaxNumber
   */
  public static final Property faxNumber = newProperty(0, "", null);

  /**
   * Get the {@code faxNumber} property.
   * @see #faxNumber
   */
  public String getFaxNumber() { return getString(faxNumber); }

  /**
   * Set the {@code faxNumber} property.
   * @see #faxNumber
   */
  public void setFaxNumber(String v) { setString(faxNumber, v, null); }

  //endregion Property "faxNumber"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDetails.class);

  // endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}

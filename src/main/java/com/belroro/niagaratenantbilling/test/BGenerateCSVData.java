/*
 * Groups the settings for generating CSV test data into one struct: a day count, a file name, a
 * spacing in hours, an end date, lower and upper rollover values and a delta flag. Each setting is
 * a plain property with a default, and the end date carries display facets built by
 * makeDateFacets.
 */
package com.belroro.niagaratenantbilling.test;

import javax.baja.data.BIDataValue;
import javax.baja.history.BRolloverValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BGenerateCSVData
    extends BStruct {
    
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  
  public static final Property numOfDays = newProperty(0, 1, null);
  
  public int getNumOfDays() { return getInt(numOfDays); }
  public void setNumOfDays(int v) { setInt(numOfDays, v, null); }
  
  public static final Property fileName = newProperty(0, "testdata", null);
  
  public String getFileName() { return getString(fileName); }
  public void setFileName(String v) { setString(fileName, v, null); }
  
  public static final Property numOfHoursBetween = newProperty(0, 1.0D, null);
  
  public double getNumOfHoursBetween() { return getDouble(numOfHoursBetween); }
  public void setNumOfHoursBetween(double v) { setDouble(numOfHoursBetween, v, null); }
  
  /**
   * BAbsTime.now() is evaluated once, when the property is created at class load, so the default
   * end date is that moment rather than the time each struct is made.
   */
  public static final Property endDate = newProperty(0, BAbsTime.now(), makeDateFacets());
  
  public BAbsTime getEndDate() { return (BAbsTime)get(endDate); }
  public void setEndDate(BAbsTime v) { set(endDate, v, null); }
  
  /**
   * Both rollover bounds start as default-constructed BRolloverValue objects with no flags.
   */
  public static final Property minRolloverValue = newProperty(0, new BRolloverValue(), null);
  
  public BRolloverValue getMinRolloverValue() { return (BRolloverValue)get(minRolloverValue); }
  public void setMinRolloverValue(BRolloverValue v) { set(minRolloverValue, v, null); }
  
  public static final Property maxRolloverValue = newProperty(0, new BRolloverValue(), null);
  
  public BRolloverValue getMaxRolloverValue() { return (BRolloverValue)get(maxRolloverValue); }
  public void setMaxRolloverValue(BRolloverValue v) { set(maxRolloverValue, v, null); }
  
  public static final Property useDelta = newProperty(0, true, null);
  
  public boolean getUseDelta() { return getBoolean(useDelta); }
  public void setUseDelta(boolean v) { setBoolean(useDelta, v, null); }
  

  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BGenerateCSVData.class);
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    
    private static BFacets makeDateFacets()
    {
        // Keys and values pair by position, so both arrays must keep the same order and length;
        // here only the date is shown, with time, seconds and time zone hidden.
        String[] keys = { BFacets.SHOW_DATE, BFacets.SHOW_TIME, BFacets.SHOW_SECONDS, BFacets.SHOW_TIME_ZONE };
        BIDataValue[] values = { BBoolean.TRUE, BBoolean.FALSE, BBoolean.FALSE, BBoolean.FALSE };
        
        return BFacets.make( keys, values );
    }
}

/*
 * Holds, as one struct, the settings for importing history data from a file: the file ord, the
 * target history id, the value facets, minimum and maximum rollover values, the collection
 * interval and a delta flag. The struct only stores and exposes these values.
 */
package com.belroro.niagaratenantbilling.test;

import javax.baja.history.BCollectionInterval;
import javax.baja.history.BHistoryId;
import javax.baja.history.BRolloverValue;
import javax.baja.naming.BOrd;
import javax.baja.sys.BFacets;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BImportHistoryData
    extends BStruct {
    
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  
  public static final Property fileOrd = newProperty(0, BOrd.NULL, null);
  
  public BOrd getFileOrd() { return (BOrd)get(fileOrd); }
  public void setFileOrd(BOrd v) { set(fileOrd, v, null); }
  
  /**
   * Starts as the default history id until a target is chosen.
   */
  public static final Property historyId = newProperty(0, BHistoryId.DEFAULT, null);
  
  public BHistoryId getHistoryId() { return (BHistoryId)get(historyId); }
  public void setHistoryId(BHistoryId v) { set(historyId, v, null); }
  
  /**
   * Facets describing the imported values; empty by default.
   */
  public static final Property valueFacets = newProperty(0, BFacets.NULL, null);
  
  public BFacets getValueFacets() { return (BFacets)get(valueFacets); }
  public void setValueFacets(BFacets v) { set(valueFacets, v, null); }
  
  /**
   * Each instance gets its own new rollover value as its default.
   */
  public static final Property minRolloverValue = newProperty(0, new BRolloverValue(), null);
  
  public BRolloverValue getMinRolloverValue() { return (BRolloverValue)get(minRolloverValue); }
  public void setMinRolloverValue(BRolloverValue v) { set(minRolloverValue, v, null); }
  
  /**
   * Upper rollover bound, paired with minRolloverValue and given its own new instance likewise.
   */
  public static final Property maxRolloverValue = newProperty(0, new BRolloverValue(), null);
  
  public BRolloverValue getMaxRolloverValue() { return (BRolloverValue)get(maxRolloverValue); }
  public void setMaxRolloverValue(BRolloverValue v) { set(maxRolloverValue, v, null); }
  
  /**
   * Defaults to a regular one-hour collection interval.
   */
  public static final Property interval = newProperty(0, BCollectionInterval.REGULAR_1_HOUR, null);
  
  public BCollectionInterval getInterval() { return (BCollectionInterval)get(interval); }
  public void setInterval(BCollectionInterval v) { set(interval, v, null); }
  
  /**
   * Defaults to true.
   */
  public static final Property useDelta = newProperty(0, true, null);
  
  public boolean getUseDelta() { return getBoolean(useDelta); }
  public void setUseDelta(boolean v) { setBoolean(useDelta, v, null); }
  

  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BImportHistoryData.class);
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}

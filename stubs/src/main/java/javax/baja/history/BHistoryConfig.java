// Stand-in for Niagara's javax.baja.history.BHistoryConfig.
package javax.baja.history;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BTypeSpec;

public class BHistoryConfig extends BComponent
{
  public static final Property id = newProperty(0, BHistoryId.NULL, null);
  public static final Property recordType = newProperty(0, BTypeSpec.NULL, null);
  public static final Property capacity = newProperty(0, BCapacity.DEFAULT, null);
  public static final Property fullPolicy = newProperty(0, BFullPolicy.roll, null);
  public static final Property timeZone = newProperty(0, BTimeZone.getLocal(), null);
  public static final Property interval = newProperty(0, BCollectionInterval.IRREGULAR, null);

  public BHistoryConfig() { }

  public BHistoryConfig(BHistoryId id, BTypeSpec recordType)
  {
    setId(id);
    set(BHistoryConfig.recordType, recordType, null);
  }

  public BHistoryId getId() { return (BHistoryId)get(id); }
  public void setId(BHistoryId v) { set(id, v, null); }
  public BTypeSpec getRecordType() { return (BTypeSpec)get(recordType); }
  public BCapacity getCapacity() { return (BCapacity)get(capacity); }
  public void setCapacity(BCapacity v) { set(capacity, v, null); }
  public BFullPolicy getFullPolicy() { return (BFullPolicy)get(fullPolicy); }
  public void setFullPolicy(BFullPolicy v) { set(fullPolicy, v, null); }
  public void setTimeZone(BTimeZone v) { set(timeZone, v, null); }
  public BCollectionInterval getInterval() { return (BCollectionInterval)get(interval); }
  public void setInterval(BCollectionInterval v) { set(interval, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryConfig.class);
}

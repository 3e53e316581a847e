// Stand-in for Niagara's javax.baja.history.BHistoryId.
package javax.baja.history;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BHistoryId extends BSimple
{
  public static BHistoryId make(String device, String name)
  {
    return device.isEmpty() && name.isEmpty() ? NULL : new BHistoryId("/" + device + "/" + name);
  }

  public static BHistoryId make(String s)
  {
    return s == null || s.isEmpty() ? NULL : new BHistoryId(s.startsWith("/") ? s : "/" + s);
  }

  private BHistoryId(String id) { this.id = id; }

  public boolean isNull() { return id.isEmpty(); }

  public String getDeviceName() { int i = id.indexOf('/', 1); return isNull() ? "" : i < 0 ? id.substring(1) : id.substring(1, i); }

  public String getHistoryName() { int i = id.indexOf('/', 1); return i < 0 ? "" : id.substring(i + 1); }

  public String encodeToString() { return id; }

  public BObject decodeFromString(String s) { return make(s); }

  public String toString() { return id; }

  private final String id;

  public static final BHistoryId NULL = new BHistoryId("");
  public static final BHistoryId DEFAULT = NULL;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryId.class);
}

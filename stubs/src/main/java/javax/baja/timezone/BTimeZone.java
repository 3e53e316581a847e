// Stand-in for Niagara's javax.baja.timezone.BTimeZone.
package javax.baja.timezone;

import java.util.TimeZone;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTimeZone extends BSimple
{
  public static final BTimeZone DEFAULT = new BTimeZone(TimeZone.getDefault().getID());

  public static BTimeZone getLocal() { return make(TimeZone.getDefault().getID()); }

  public static BTimeZone make(String id) { return new BTimeZone(id); }

  private BTimeZone(String id) { this.id = id; }

  public String getId() { return id; }

  public String encodeToString() { return id; }

  public BObject decodeFromString(String s) { return make(s.trim()); }

  private final String id;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTimeZone.class);
}

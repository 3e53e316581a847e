// Stand-in for Niagara's javax.baja.history.BCollectionInterval.
package javax.baja.history;

import javax.baja.sys.BObject;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCollectionInterval extends BSimple
{
  public static BCollectionInterval make(BRelTime interval) { return new BCollectionInterval(interval); }

  private BCollectionInterval(BRelTime interval) { this.interval = interval; }

  public boolean isIrregular() { return interval == null; }

  public BRelTime getInterval() { return interval == null ? BRelTime.make(0) : interval; }

  public String encodeToString() { return interval == null ? "irregular" : "regular:" + interval.getMillis(); }

  public BObject decodeFromString(String s) { return s.startsWith("regular:") ? make(BRelTime.make(Long.parseLong(s.substring(8)))) : IRREGULAR; }

  private final BRelTime interval;

  public static final BCollectionInterval IRREGULAR = new BCollectionInterval(null);
  public static final BCollectionInterval REGULAR_1_HOUR = new BCollectionInterval(BRelTime.make(3600000L));
  public static final BCollectionInterval DEFAULT = IRREGULAR;
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCollectionInterval.class);
}

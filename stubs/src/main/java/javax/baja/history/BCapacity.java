// Stand-in for Niagara's javax.baja.history.BCapacity.
package javax.baja.history;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BCapacity extends BSimple
{
  public static BCapacity makeUnlimited() { return DEFAULT; }

  public static BCapacity makeByRecordCount(int n) { return new BCapacity(n); }

  private BCapacity(int max) { this.max = max; }

  /** Most records kept; Integer.MAX_VALUE when unlimited. */
  public int getMaxRecords() { return max; }

  public String encodeToString() { return max == Integer.MAX_VALUE ? "unlimited" : "records:" + max; }

  public BObject decodeFromString(String s) { return s.startsWith("records:") ? makeByRecordCount(Integer.parseInt(s.substring(8))) : DEFAULT; }

  private final int max;

  public static final BCapacity DEFAULT = new BCapacity(Integer.MAX_VALUE);
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCapacity.class);
}

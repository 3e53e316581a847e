// Stand-in for Niagara's javax.baja.sys.BLong.
package javax.baja.sys;

public final class BLong extends BNumber
{
  public static final BLong DEFAULT = new BLong(0);

  public static BLong make(long v) { return v == 0 ? DEFAULT : new BLong(v); }

  private BLong(long v) { this.v = v; }

  public long getLong() { return v; }

  public double getDouble() { return v; }

  public String encodeToString() { return String.valueOf(v); }

  public BObject decodeFromString(String s) throws java.io.IOException
  {
    try { return make(Long.parseLong(s.trim())); }
    catch (NumberFormatException e) { throw new java.io.IOException("not a long: " + s); }
  }

  private final long v;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLong.class);
}

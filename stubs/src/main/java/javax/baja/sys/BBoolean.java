// Stand-in for Niagara's javax.baja.sys.BBoolean.
package javax.baja.sys;

import javax.baja.data.BIDataValue;

public final class BBoolean extends BSimple implements BIDataValue
{
  public static final BBoolean TRUE = new BBoolean(true);
  public static final BBoolean FALSE = new BBoolean(false);
  public static final BBoolean DEFAULT = FALSE;

  public static BBoolean make(boolean b) { return b ? TRUE : FALSE; }

  public static BBoolean make(String s) { return make(Boolean.parseBoolean(s.trim())); }

  private BBoolean(boolean b) { this.b = b; }

  public boolean getBoolean() { return b; }

  public String encodeToString() { return String.valueOf(b); }

  public BObject decodeFromString(String s) { return make(s); }

  public String toString(Context cx)
  {
    BFacets f = cx == null ? BFacets.NULL : cx.getFacets();
    BObject t = f.get(b ? BFacets.TRUE_TEXT : BFacets.FALSE_TEXT);
    return t == null ? encodeToString() : javax.baja.util.BFormat.make(t.toString()).format(null);
  }

  private final boolean b;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBoolean.class);
}

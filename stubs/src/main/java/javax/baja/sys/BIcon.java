// Stand-in for Niagara's javax.baja.sys.BIcon.
package javax.baja.sys;

import javax.baja.naming.BOrd;

public final class BIcon extends BSimple
{
  public static final BIcon DEFAULT = new BIcon("null");

  public static BIcon make(String ord) { return new BIcon(ord); }

  public static BIcon std(String name) { return new BIcon("module://icons/x16/" + name); }

  private BIcon(String ord) { this.ord = ord; }

  public String encodeToString() { return ord; }

  public BObject decodeFromString(String s) { return make(s); }

  private final String ord;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BIcon.class);
}

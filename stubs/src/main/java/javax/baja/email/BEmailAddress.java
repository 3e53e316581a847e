// Stand-in for Niagara's javax.baja.email.BEmailAddress.
package javax.baja.email;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BEmailAddress extends BSimple
{
  public static BEmailAddress make(String s) { return new BEmailAddress(s == null ? "" : s.trim()); }

  private BEmailAddress(String address) { this.address = address; }

  public String getAddress() { return address; }

  public String encodeToString() { return address; }

  public BObject decodeFromString(String s) { return make(s); }

  public String toString() { return address; }

  private final String address;

  public static final BEmailAddress NULL = new BEmailAddress("");
  public static final BEmailAddress DEFAULT = NULL;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEmailAddress.class);
}

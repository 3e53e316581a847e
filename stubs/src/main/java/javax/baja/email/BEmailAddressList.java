// Stand-in for Niagara's javax.baja.email.BEmailAddressList.
package javax.baja.email;

import java.util.ArrayList;
import java.util.List;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BEmailAddressList extends BSimple
{
  /** Parses addresses separated by commas or semicolons. */
  public static BEmailAddressList make(String s)
  {
    List<BEmailAddress> list = new ArrayList<>();
    for (String a : (s == null ? "" : s).split("[,;]")) if (!a.trim().isEmpty()) list.add(BEmailAddress.make(a));
    return new BEmailAddressList(list.toArray(new BEmailAddress[0]));
  }

  private BEmailAddressList(BEmailAddress[] addresses) { this.addresses = addresses; }

  public BObject decodeFromString(String s) { return make(s); }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (BEmailAddress a : addresses) sb.append(sb.length() > 0 ? ", " : "").append(a);
    return sb.toString();
  }

  private final BEmailAddress[] addresses;

  public static final BEmailAddressList DEFAULT = new BEmailAddressList(new BEmailAddress[0]);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEmailAddressList.class);
}

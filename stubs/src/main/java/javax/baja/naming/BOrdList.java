// Stand-in for Niagara's javax.baja.naming.BOrdList.
package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrdList extends BSimple
{
  public static final BOrdList NULL = new BOrdList(new BOrd[0]);
  public static final BOrdList DEFAULT = NULL;

  public static BOrdList make(BOrd[] ords) { return new BOrdList(ords.clone()); }

  public static BOrdList make(String s) { return (BOrdList)NULL.decodeFromString(s); }

  private BOrdList(BOrd[] ords) { this.ords = ords; }

  public BOrd[] toArray() { return ords.clone(); }

  public int size() { return ords.length; }

  public BOrd get(int i) { return ords[i]; }

  public boolean isNull() { return ords.length == 0; }

  public String encodeToString()
  {
    StringBuilder s = new StringBuilder();
    for (BOrd o : ords) s.append(s.length() > 0 ? "\n" : "").append(o);
    return s.toString();
  }

  public BObject decodeFromString(String s)
  {
    List<BOrd> l = new ArrayList<>();
    for (String p : s.split("\n")) if (!p.trim().isEmpty()) l.add(BOrd.make(p.trim()));
    return new BOrdList(l.toArray(new BOrd[0]));
  }

  private final BOrd[] ords;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrdList.class);
}

// Stand-in for Niagara's javax.baja.util.BNameMap.
package javax.baja.util;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BNameMap extends BSimple
{
  public static final BNameMap NULL = new BNameMap(new LinkedHashMap<>());
  public static final BNameMap DEFAULT = NULL;

  @SuppressWarnings({ "rawtypes", "unchecked" })
  public static BNameMap make(Map map) { return new BNameMap(new LinkedHashMap<String, BFormat>(map)); }

  private BNameMap(Map<String, BFormat> map) { this.map = map; }

  public BFormat get(String name) { return map.get(name); }

  public String encodeToString() { return map.toString(); }

  private final Map<String, BFormat> map;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNameMap.class);
}

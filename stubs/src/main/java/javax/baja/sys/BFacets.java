// Stand-in for Niagara's javax.baja.sys.BFacets.
package javax.baja.sys;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.baja.units.BUnit;

public final class BFacets extends BSimple implements Context
{
  public BFacets getFacets() { return this; }

  public static final String MIN = "min";
  public static final String MAX = "max";
  public static final String PRECISION = "precision";
  public static final String UNITS = "units";
  public static final String SHOW_SEPARATORS = "showSeparators";
  public static final String TRUE_TEXT = "trueText";
  public static final String FALSE_TEXT = "falseText";
  public static final String SHOW_DATE = "showDate";
  public static final String SHOW_TIME = "showTime";
  public static final String SHOW_SECONDS = "showSeconds";
  public static final String SHOW_TIME_ZONE = "showTimeZone";
  public static final String FIELD_EDITOR = "fieldEditor";
  public static final String MULTI_LINE = "multiLine";
  public static final String TARGET_TYPE = "targetType";

  public static final BFacets NULL = new BFacets(new LinkedHashMap<>(), null);
  public static final BFacets DEFAULT = NULL;

  public static BFacets make(String k, BIObject v) { return make(new String[] { k }, new BIObject[] { v }); }
  public static BFacets make(String k, String v) { return make(k, BString.make(v)); }
  public static BFacets make(String k, int v) { return make(k, BInteger.make(v)); }
  public static BFacets make(String k, boolean v) { return make(k, BBoolean.make(v)); }
  public static BFacets make(String k1, BIObject v1, String k2, BIObject v2) { return make(new String[] { k1, k2 }, new BIObject[] { v1, v2 }); }
  public static BFacets make(String k1, BIObject v1, String k2, BIObject v2, String k3, BIObject v3) { return make(new String[] { k1, k2, k3 }, new BIObject[] { v1, v2, v3 }); }

  public static BFacets make(String[] keys, BIObject[] values)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    for (int i = 0; i < keys.length; i++) if (values[i] != null) m.put(keys[i], (BObject)values[i]);
    return new BFacets(m, null);
  }

  /** Merges b over a. */
  public static BFacets make(BFacets a, BFacets b)
  {
    if (a == null || a.isNull()) return b == null ? NULL : b;
    if (b == null || b.isNull()) return a;
    Map<String, BObject> m = new LinkedHashMap<>(a.map);
    m.putAll(b.map);
    return new BFacets(m, b.pickle != null ? b.pickle : a.pickle);
  }



  public static BFacets make(String encoded) { return (BFacets)NULL.decodeFromString(encoded); }


  public static BFacets makeBoolean(String trueText, String falseText) { return make(TRUE_TEXT, BString.make(trueText), FALSE_TEXT, BString.make(falseText)); }

  public static BFacets makeNumeric(BUnit units, BObject min, BObject max) { return make(UNITS, units, MIN, min, MAX, max); }

  public static BFacets makeNumeric(BUnit units, BObject precision, BObject min, BObject max) { return make(make(UNITS, units, PRECISION, precision), make(MIN, min, MAX, max)); }

  public static BFacets makeNumeric(BUnit units, int precision) { return make(UNITS, units, PRECISION, BInteger.make(precision)); }

  public static BFacets makePickle(BFacets base, Object pickle) { return new BFacets(new LinkedHashMap<>(base.map), pickle); }

  private BFacets(Map<String, BObject> map, Object pickle) { this.map = map; this.pickle = pickle; }

  public BObject get(String name) { return map.get(name); }

  public BObject get(String name, BObject def) { BObject v = map.get(name); return v == null ? def : v; }

  public BObject getFacet(String name) { return map.get(name); }

  public boolean getb(String name, boolean def) { BObject v = map.get(name); return v instanceof BBoolean ? ((BBoolean)v).getBoolean() : def; }

  public double getd(String name, double def) { BObject v = map.get(name); return v instanceof BNumber ? ((BNumber)v).getDouble() : def; }

  public String[] list() { return map.keySet().toArray(new String[0]); }

  public Object getPickle() { return pickle; }

  public boolean isNull() { return map.isEmpty(); }

  public int size() { return map.size(); }

  /** Encoded as name=module:Type=value entries separated by '|', names and values URL-encoded. */
  public String encodeToString()
  {
    // The full module:Type spec written before each value differs from Niagara's real BFacets
    // text, which marks each value with a short type code, so facet strings written by a real
    // station may not decode here, and strings written here may not decode there.
    StringBuilder s = new StringBuilder();
    for (Map.Entry<String, BObject> e : map.entrySet())
    {
      if (s.length() > 0) s.append('|');
      String v;
      try { v = e.getValue() instanceof BSimple ? ((BSimple)e.getValue()).encodeToString() : e.getValue().toString(); }
      catch (java.io.IOException x) { throw new java.io.UncheckedIOException(x); }
      s.append(enc(e.getKey())).append('=').append(e.getValue().getType()).append('=').append(enc(v));
    }
    return s.toString();
  }

  public BObject decodeFromString(String s)
  {
    Map<String, BObject> m = new LinkedHashMap<>();
    if (s != null && !s.trim().isEmpty())
      for (String part : s.split("\\|"))
      {
        String[] kv = part.split("=", 3);
        BObject proto = Sys.getType(kv[1]).getInstance();
        try { m.put(dec(kv[0]), ((BSimple)proto).decodeFromString(dec(kv[2]))); }
        catch (java.io.IOException x) { throw new java.io.UncheckedIOException(x); }
      }
    return m.isEmpty() ? NULL : new BFacets(m, null);
  }

  public boolean equals(Object o) { return o instanceof BFacets && ((BFacets)o).map.equals(map); }

  public int hashCode() { return map.hashCode(); }

  public String toString() { return map.toString(); }

  private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

  private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

  private final Map<String, BObject> map;
  private final Object pickle;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFacets.class);
}

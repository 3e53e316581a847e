// Stand-in for Niagara's javax.baja.sys.BDouble.
package javax.baja.sys;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import javax.baja.units.BUnit;

public final class BDouble extends BNumber
{
  public static final BDouble DEFAULT = new BDouble(0);
  public static final BDouble POSITIVE_INFINITY = new BDouble(Double.POSITIVE_INFINITY);
  public static final BDouble NEGATIVE_INFINITY = new BDouble(Double.NEGATIVE_INFINITY);
  public static final BDouble NaN = new BDouble(Double.NaN);

  public static BDouble make(double v) { return new BDouble(v); }

  public static BDouble make(String s) { return make(Double.parseDouble(s.trim())); }

  private BDouble(double v) { this.v = v; }

  public double getDouble() { return v; }

  public String encodeToString() { return Double.isInfinite(v) ? (v > 0 ? "+inf" : "-inf") : Double.isNaN(v) ? "nan" : String.valueOf(v); }

  public BObject decodeFromString(String s) throws java.io.IOException
  {
    s = s.trim();
    try { return s.equals("+inf") ? POSITIVE_INFINITY : s.equals("-inf") ? NEGATIVE_INFINITY : s.equals("nan") ? NaN : make(Double.parseDouble(s)); }
    catch (NumberFormatException e) { throw new java.io.IOException("not a double: " + s); }
  }

  public boolean equals(Object o) { return o instanceof BDouble && Double.compare(((BDouble)o).v, v) == 0; }

  public int hashCode() { return Double.hashCode(v); }

  public static String toString(double v, Context cx) { return toString(v, cx == null ? BFacets.NULL : cx.getFacets()); }

  /** Formats with the facets' precision (default 2), showSeparators and units. */
  public static String toString(double v, BFacets f)
  {
    if (Double.isInfinite(v)) return v > 0 ? "+inf" : "-inf";
    if (Double.isNaN(v)) return "nan";
    BObject p = f.get(BFacets.PRECISION);
    int precision = p instanceof BNumber ? ((BNumber)p).getInt() : 2;
    StringBuilder pat = new StringBuilder(f.getb(BFacets.SHOW_SEPARATORS, false) ? "#,##0" : "0");
    if (precision > 0) pat.append('.').append("0".repeat(precision));
    String s = new DecimalFormat(pat.toString(), DecimalFormatSymbols.getInstance(Locale.US)).format(v);
    BObject u = f.get(BFacets.UNITS);
    if (u instanceof BUnit && !((BUnit)u).isNull()) s = ((BUnit)u).isPrefix() ? ((BUnit)u).getSymbol() + s : s + " " + ((BUnit)u).getSymbol();
    return s;
  }

  public String toString(Context cx) { return toString(v, cx); }

  private final double v;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDouble.class);
}

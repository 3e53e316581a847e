// Stand-in for Niagara's javax.baja.units.BUnit.
package javax.baja.units;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BUnit extends BSimple
{
  public static final BUnit NULL = new BUnit("null", "", false);
  public static final BUnit DEFAULT = NULL;

  /** The units this module names; others get their name as symbol. */
  public static BUnit getUnit(String name)
  {
    switch (name)
    {
      case "null": return NULL;
      case "percent": return new BUnit(name, "%", false);
      case "kilowatt hour": return new BUnit(name, "kWh", false);
      // Unknown names become a unit whose symbol is the name, unlike Niagara, which throws for
      // them.
      default: return new BUnit(name, name, false);
    }
  }

  private BUnit(String name, String symbol, boolean prefix) { this.name = name; this.symbol = symbol; this.prefix = prefix; }

  public String getSymbol() { return symbol; }

  public boolean isPrefix() { return prefix; }

  public boolean isNull() { return this == NULL || name.equals("null"); }

  public String encodeToString() { return name; }

  public BObject decodeFromString(String s) { return getUnit(s.trim()); }

  private final String name, symbol;
  private final boolean prefix;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BUnit.class);
}

// Stand-in for Niagara's javax.baja.history.BTrendFlags.
package javax.baja.history;

import java.util.Arrays;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Flags as a comma separated list of the names that are set, e.g. "hidden". */
public final class BTrendFlags extends BSimple
{
  public static BTrendFlags make(String names) { return new BTrendFlags(names.trim()); }

  private BTrendFlags(String names) { this.names = names; }

  public boolean getBit(String name) { return Arrays.asList(names.split(",")).contains(name); }

  public String encodeToString() { return names; }

  public BObject decodeFromString(String s) { return make(s); }

  private final String names;

  public static final BTrendFlags DEFAULT = new BTrendFlags("");
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTrendFlags.class);
}

// Stand-in for Niagara's javax.baja.util.BTypeSpec.
package javax.baja.util;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTypeSpec extends BSimple
{
  public static final BTypeSpec NULL = new BTypeSpec("null");
  public static final BTypeSpec DEFAULT = NULL;

  public static BTypeSpec make(Type t) { return new BTypeSpec(t.toString()); }

  public static BTypeSpec make(String spec) { return spec == null || spec.equals("null") ? NULL : new BTypeSpec(spec); }

  private BTypeSpec(String spec) { this.spec = spec; }

  public boolean isNull() { return spec.equals("null"); }

  public Type getResolvedType() { return Sys.getType(spec); }

  public BObject getInstance() { return getResolvedType().getInstance(); }

  public String getTypeName() { return spec.substring(spec.indexOf(':') + 1); }

  public String getModuleName() { return spec.substring(0, Math.max(0, spec.indexOf(':'))); }

  public String encodeToString() { return spec; }

  public BObject decodeFromString(String s) { return make(s.trim()); }

  private final String spec;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTypeSpec.class);
}

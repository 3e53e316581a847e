// Stand-in for Niagara's javax.baja.security.BPermissions.
package javax.baja.security;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BPermissions extends BSimple
{
  public static BPermissions make(String s) { return new BPermissions(s); }

  private BPermissions(String s) { this.s = s; }

  public BObject decodeFromString(String s) { return make(s); }

  public String toString() { return s; }

  private final String s;

  public static final BPermissions operatorRead = new BPermissions("r"), operatorWrite = new BPermissions("rw");
  public static final BPermissions DEFAULT = new BPermissions("");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPermissions.class);
}

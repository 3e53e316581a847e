// Stand-in for Niagara's javax.baja.naming.BLocalHost.
package javax.baja.naming;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BLocalHost extends BObject
{
  public static final BLocalHost INSTANCE = new BLocalHost();

  private BLocalHost() { }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLocalHost.class);
}

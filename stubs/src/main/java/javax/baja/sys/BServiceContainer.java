// Stand-in for Niagara's javax.baja.sys.BServiceContainer.
package javax.baja.sys;

public class BServiceContainer extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BServiceContainer.class);
}

// Stand-in for Niagara's javax.baja.sys.BStruct.
package javax.baja.sys;

public abstract class BStruct extends BComplex
{
  public static final Type TYPE = Sys.loadType(BStruct.class);
}

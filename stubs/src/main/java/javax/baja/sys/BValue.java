// Stand-in for Niagara's javax.baja.sys.BValue.
package javax.baja.sys;

public abstract class BValue extends BObject
{
  public BValue asValue() { return this; }

  public BValue newCopy() { return newCopy(false); }

  /**
   * Always returns this, so no copy is made; Niagara copies complex values.
   */
  public BValue newCopy(boolean exact) { return this; }

  public static final Type TYPE = Sys.loadType(BValue.class);
}

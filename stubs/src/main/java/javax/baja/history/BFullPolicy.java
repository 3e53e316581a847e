// Stand-in for Niagara's javax.baja.history.BFullPolicy.
package javax.baja.history;

import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BFullPolicy extends BFrozenEnum
{
  public static final int ROLL = 0;
  public static final int STOP = 1;

  public static final BFullPolicy roll = new BFullPolicy(ROLL);
  public static final BFullPolicy stop = new BFullPolicy(STOP);

  private BFullPolicy(int ordinal) { super(ordinal); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFullPolicy.class);
}

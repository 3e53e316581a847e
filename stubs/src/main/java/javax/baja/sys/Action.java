// Stand-in for Niagara's javax.baja.sys.Action.
package javax.baja.sys;

public class Action extends Slot
{
  Action(int flags, BFacets facets) { super(null, flags, facets, false); }

  public boolean isAsync() { return (getFlags() & Flags.ASYNC) != 0; }
}

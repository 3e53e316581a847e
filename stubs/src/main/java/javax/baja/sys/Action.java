// Stand-in for Niagara's javax.baja.sys.Action.
package javax.baja.sys;

public class Action extends Slot
{
  Action(int flags, BValue paramDefault, BFacets facets)
  {
    super(null, flags, facets, false);
    this.paramDefault = paramDefault;
  }

  public boolean isAsync() { return (getFlags() & Flags.ASYNC) != 0; }

  final BValue paramDefault;
}

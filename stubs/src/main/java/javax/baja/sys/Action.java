// Stand-in for Niagara's javax.baja.sys.Action.
package javax.baja.sys;

public class Action extends Slot
{
  Action(int flags, BValue paramDefault, BFacets facets)
  {
    super(null, flags, facets, false);
    this.paramDefault = paramDefault;
  }

  public BValue getParameterDefault() { return paramDefault; }

  public Type getParameterType() { return paramDefault == null ? null : paramDefault.getType(); }

  public boolean isAsync() { return (getFlags() & Flags.ASYNC) != 0; }

  final BValue paramDefault;
}

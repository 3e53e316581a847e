// Stand-in for Niagara's javax.baja.sys.Slot.
package javax.baja.sys;

public abstract class Slot
{
  Slot(String name, int flags, BFacets facets, boolean dynamic)
  {
    this.name = name;
    this.flags = flags;
    this.facets = facets == null ? BFacets.NULL : facets;
    this.dynamic = dynamic;
    this.owner = dynamic ? null : StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
      .walk(s -> s.filter(f -> f.getMethodName().equals("<clinit>")).findFirst().map(StackWalker.StackFrame::getDeclaringClass).orElse(null));
  }

  /** The field's name; frozen slots are named from their declaring class's fields when first asked. */
  public String getName()
  {
    if (name == null && owner != null) Sys.loadType(owner).frozenSlots();
    return name;
  }

  public int getFlags() { return flags; }

  public BFacets getFacets() { return facets; }

  public boolean isDynamic() { return dynamic; }

  public boolean isFrozen() { return !dynamic; }

  public String toString() { return name; }

  String name;
  final int flags;
  final BFacets facets;
  final boolean dynamic;
  private final Class<?> owner;
}

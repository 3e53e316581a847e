// Stand-in for Niagara's javax.baja.sys.Property.
package javax.baja.sys;

public class Property extends Slot
{
  Property(String name, int flags, BValue def, BFacets facets, boolean dynamic)
  {
    super(name, flags, facets, dynamic);
    this.def = def;
  }

  public BValue getDefaultValue() { return def; }

  public Type getType() { return def == null ? BValue.TYPE : def.getType(); }

  final BValue def;
}

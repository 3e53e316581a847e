// Stand-in for Niagara's javax.baja.sys.BasicContext.
package javax.baja.sys;

public class BasicContext implements Context
{
  public BasicContext() { this(BFacets.NULL); }

  public BasicContext(BFacets facets) { this.facets = facets == null ? BFacets.NULL : facets; }

  public BasicContext(Context base, BFacets facets) { this(BFacets.make(base == null ? null : base.getFacets(), facets)); }

  public BFacets getFacets() { return facets; }

  private final BFacets facets;
}

// Stand-in for Niagara's javax.baja.sys.Context.
package javax.baja.sys;

public interface Context
{
  Context NULL = new BasicContext();

  default BFacets getFacets() { return BFacets.NULL; }

  default BObject getFacet(String name) { return getFacets().get(name); }

  default String getLanguage() { return "en"; }

  default javax.baja.user.BUser getUser() { return null; }
}

// Stand-in for Niagara's javax.baja.sys.Topic.
package javax.baja.sys;

public class Topic extends Slot
{
  Topic(int flags, BFacets facets) { super(null, flags, facets, false); }
}

// Stand-in for Niagara's javax.baja.sys.BIObject.
package javax.baja.sys;

public interface BIObject
{
  Type getType();
}

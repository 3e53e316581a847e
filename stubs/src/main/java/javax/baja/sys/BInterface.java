// Stand-in for Niagara's javax.baja.sys.BInterface.
package javax.baja.sys;

public interface BInterface extends BIObject
{
}

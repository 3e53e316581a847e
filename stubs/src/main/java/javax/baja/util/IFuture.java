// Stand-in for Niagara's javax.baja.util.IFuture.
package javax.baja.util;

public interface IFuture
{
}

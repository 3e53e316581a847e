// Stand-in for Niagara's javax.baja.sys.NotRunningException.
package javax.baja.sys;

public class NotRunningException extends RuntimeException
{
  public NotRunningException() { super("not running"); }
}

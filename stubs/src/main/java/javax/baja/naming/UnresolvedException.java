// Stand-in for Niagara's javax.baja.naming.UnresolvedException.
package javax.baja.naming;

public class UnresolvedException extends RuntimeException
{
  public UnresolvedException(String msg) { super(msg); }

  public UnresolvedException(String msg, Throwable cause) { super(msg, cause); }
}

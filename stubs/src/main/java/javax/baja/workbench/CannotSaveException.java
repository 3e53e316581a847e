// Stand-in for Niagara's javax.baja.workbench.CannotSaveException.
package javax.baja.workbench;

public class CannotSaveException extends Exception
{
  public CannotSaveException(String msg) { super(msg); }
}

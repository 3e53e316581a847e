// Stand-in for Niagara's javax.baja.file.ExportOp.
package javax.baja.file;

import java.io.OutputStream;
import javax.baja.naming.OrdTarget;
import javax.baja.sys.BObject;

public class ExportOp
{
  public static ExportOp make(OrdTarget target, OutputStream out) { return new ExportOp(target, out); }

  protected ExportOp(OrdTarget target, OutputStream out)
  {
    this.target = target;
    this.out = out;
  }

  public OrdTarget getTarget() { return target; }

  public BObject get() { return target.get(); }

  public OutputStream getOutputStream() { return out; }

  private final OrdTarget target;
  private final OutputStream out;
}

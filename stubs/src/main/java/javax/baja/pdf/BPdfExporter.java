// Stand-in for Niagara's javax.baja.pdf.BPdfExporter.
package javax.baja.pdf;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BPdfExporter extends BObject
{
  public abstract void export(PdfOp op) throws Exception;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPdfExporter.class);
}

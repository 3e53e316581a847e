// Stand-in for Niagara's javax.baja.pdf.PdfOp.
package javax.baja.pdf;

import java.io.OutputStream;
import javax.baja.file.ExportOp;
import javax.baja.naming.OrdTarget;

/** An export to PDF on a page of the given size in inches. */
public class PdfOp extends ExportOp
{
  public PdfOp(OrdTarget target, OutputStream out, double width, double height)
  {
    super(target, out);
    this.width = width;
    this.height = height;
  }

  public double getWidth() { return width; }

  public double getHeight() { return height; }

  private final double width, height;
}

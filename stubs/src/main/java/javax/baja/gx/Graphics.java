// Stand-in for Niagara's javax.baja.gx.Graphics.
package javax.baja.gx;

import javax.baja.sys.BSimple;

/** Headless: drawing does nothing. */
public class Graphics
{
  public void setBrush(BSimple brushOrColor) { }
  public void setFont(BFont font) { }
  public void fill(PathGeom geom) { }
  public void fillRect(double x, double y, double w, double h) { }
  public void strokeLine(double x1, double y1, double x2, double y2) { }
  public void drawImage(BImage image, double x, double y) { }
  public void drawString(String s, double x, double y) { }
}

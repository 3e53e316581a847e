// Stand-in for Niagara's javax.baja.gx.PathGeom.
package javax.baja.gx;

public class PathGeom
{
  /**
   * Segments are discarded in this stub, unlike Niagara's PathGeom, which records them.
   */
  public void moveTo(boolean absolute, double x, double y) { }
  public void lineTo(boolean absolute, double x, double y) { }
  public void closePath() { }
}

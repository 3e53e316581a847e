// Stand-in for Niagara's javax.baja.gx.BSize.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BSize extends BSimple
{
  public static final BSize DEFAULT = new BSize(0, 0);

  public static BSize make(double width, double height) { return new BSize(width, height); }

  private BSize(double width, double height) { this.width = width; this.height = height; }

  public double getWidth() { return width; }
  public double getHeight() { return height; }

  public String encodeToString() { return width + "," + height; }

  public BObject decodeFromString(String s)
  {
    String[] p = s.split(",");
    return make(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()));
  }

  public String toString() { return encodeToString(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BSize.class);

  private final double width, height;
}

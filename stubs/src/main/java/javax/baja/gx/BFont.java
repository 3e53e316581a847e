// Stand-in for Niagara's javax.baja.gx.BFont.
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BFont extends BSimple
{
  public static final BFont DEFAULT = new BFont(12);

  private BFont(double size) { this.size = size; }

  /**
   * Width is a fixed estimate per character, not measured glyph metrics.
   */
  public double width(String s) { return s.length() * size * 0.6; }
  public double getHeight() { return size * 1.2; }
  public double getAscent() { return size; }

  public String encodeToString() { return size + "pt"; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFont.class);

  private final double size;
}

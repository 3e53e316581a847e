// Stand-in for Niagara's javax.baja.gx.BColor.
package javax.baja.gx;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BColor extends BSimple
{
  public static final BColor black = new BColor(0x000000);
  public static final BColor white = new BColor(0xffffff);
  public static final BColor cornflowerBlue = new BColor(0x6495ed);
  public static final BColor darkBlue = new BColor(0x00008b);
  public static final BColor DEFAULT = black;

  public static BColor make(int rgb) { return new BColor(rgb & 0xffffff); }

  private BColor(int rgb) { this.rgb = rgb; }


  public BBrush toBrush() { return new BBrush(this); }

  public String encodeToString() { return String.format("#%06x", rgb); }

  public BObject decodeFromString(String s)
  {
    s = s.trim();
    // Only black and white decode by name here; Niagara's BColor also accepts its other named
    // colours.
    switch (s) { case "black": return black; case "white": return white; default: }
    return make(Integer.parseInt(s.startsWith("#") ? s.substring(1) : s, 16));
  }

  public String toString() { return encodeToString(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BColor.class);

  private final int rgb;
}

// Stand-in for Niagara's javax.baja.gx.BBrush.
package javax.baja.gx;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBrush extends BSimple
{

  BBrush(BColor color) { this.color = color; }


  public String encodeToString() { return color == null ? "null" : color.encodeToString(); }

  public String toString() { return encodeToString(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBrush.class);

  private final BColor color;
}

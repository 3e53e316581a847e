// Stand-in for Niagara's javax.baja.gx.BImage.
package javax.baja.gx;

import javax.baja.naming.BOrd;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** An image is the ord of its file; nothing is loaded. */
public final class BImage extends BSimple
{
  public static final BImage NULL = new BImage(BOrd.NULL, false);

  public static BImage make(BOrd ord) { return ord == null || ord.isNull() ? NULL : new BImage(ord, false); }
  public static BImage make(String ord) { return make(BOrd.make(ord)); }
  public static BImage make(BIcon icon) { return icon == null ? NULL : make(icon.encodeToString()); }

  private BImage(BOrd ord, boolean disabled) { this.ord = ord; this.disabled = disabled; }

  public BOrd getOrd() { return ord; }
  public boolean isNull() { return ord.isNull(); }
  public BImage getDisabledImage() { return new BImage(ord, true); }
  public void setBaseOrd(BOrd base) { baseOrd = base; }
  public void sync() { }
  /**
   * Width and height are always 16 and sync does nothing, because no image is loaded; Niagara's
   * BImage reports the loaded image's real size.
   */
  public double getWidth() { return 16; }
  public double getHeight() { return 16; }

  public String encodeToString() { return ord.encodeToString() + (disabled ? " (disabled)" : ""); }

  public BObject decodeFromString(String s) { return make(s); }

  public String toString() { return encodeToString(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BImage.class);

  private final BOrd ord;
  private final boolean disabled;
  private BOrd baseOrd = BOrd.NULL;
}

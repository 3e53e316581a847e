// Stand-in for Niagara's javax.baja.ui.BLabel.
package javax.baja.ui;

import javax.baja.gx.BImage;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BHalign;

public class BLabel extends BWidget
{
  public static final Property text = newProperty(0, "", null);
  public static final Property image = newProperty(0, BImage.NULL, null);

  public BLabel() { }
  public BLabel(String t) { setText(t); }
  /**
   * The alignment is ignored, unlike Niagara's label, which keeps it for drawing its text.
   */
  public BLabel(String t, BHalign halign) { setText(t); }
  public BLabel(BImage i) { setImage(i); }

  public String getText() { return getString(text); }
  public void setText(String v) { setString(text, v, null); }
  public BImage getImage() { return (BImage)get(image); }
  public void setImage(BImage v) { set(image, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLabel.class);
}

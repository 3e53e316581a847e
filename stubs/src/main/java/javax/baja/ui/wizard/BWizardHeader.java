// Stand-in for Niagara's javax.baja.ui.wizard.BWizardHeader.
package javax.baja.ui.wizard;

import javax.baja.gx.BImage;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;

public class BWizardHeader extends BWidget
{
  public BWizardHeader() { }
  /**
   * The image is ignored; only the title and description become labels.
   */
  public BWizardHeader(BImage image, String title, String description)
  {
    add("title", new BLabel(title));
    add("description", new BLabel(description));
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWizardHeader.class);
}

// Stand-in for Niagara's javax.baja.agent.BPxView.
package javax.baja.agent;

import javax.baja.naming.BOrd;
import javax.baja.security.BPermissions;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BPxView extends BComponent
{
  public static final Property pxFile = newProperty(0, BOrd.NULL, null);
  public static final Property requiredPermissions = newProperty(0, BPermissions.DEFAULT, null);

  public BPxView() { }

  public BPxView(BOrd file) { setPxFile(file); }

  public BOrd getPxFile() { return (BOrd)get(pxFile); }
  public void setPxFile(BOrd v) { set(pxFile, v, null); }
  public void setRequiredPermissions(BPermissions v) { set(requiredPermissions, v, null); }

  public BIcon getIcon() { return BIcon.std("views/view.png"); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPxView.class);
}

// Stand-in for Niagara's javax.baja.ui.pane.BTreePane.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BTreePane extends BPane
{
  public BTreePane() { }
  public BTreePane(BWidget tree) { setChild("tree", tree); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTreePane.class);
}

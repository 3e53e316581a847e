// Stand-in for Niagara's javax.baja.ui.pane.BScrollPane.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BScrollPane extends BPane
{
  public BScrollPane() { }
  public BScrollPane(BWidget content) { setChild("content", content); }

  public BWidget getContent() { return getChild("content"); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScrollPane.class);
}

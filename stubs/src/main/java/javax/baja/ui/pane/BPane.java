// Stand-in for Niagara's javax.baja.ui.pane.BPane.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public abstract class BPane extends BWidget
{
  /** Puts w in the named child slot (null removes it). */
  protected void setChild(String name, BWidget w)
  {
    if (getProperty(name) != null) remove(name);
    if (w != null) add(name, w);
  }

  protected BWidget getChild(String name) { return (BWidget)get(name); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPane.class);
}

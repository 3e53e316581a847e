// Stand-in for Niagara's javax.baja.workbench.BWbPlugin.
package javax.baja.workbench;

import javax.baja.sys.Action;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public abstract class BWbPlugin extends BWidget
{
  public static final Action setModified = newAction(0, null);
  public void setModified() { invoke(setModified, null, null); }
  public void doSetModified() { modified = true; }
  public boolean isModified() { return modified; }

  public BWbShell getWbShell() { return BWbShell.getWbShell(this); }

  public void setContent(BWidget w)
  {
    if (getProperty("content") != null) remove("content");
    if (w != null) add("content", w);
  }

  public BWidget getContent() { return (BWidget)get("content"); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbPlugin.class);

  protected boolean modified;
}

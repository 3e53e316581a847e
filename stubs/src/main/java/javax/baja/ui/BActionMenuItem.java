// Stand-in for Niagara's javax.baja.ui.BActionMenuItem.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BActionMenuItem extends BAbstractButton
{
  public BActionMenuItem() { }
  public BActionMenuItem(Command c) { command = c; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BActionMenuItem.class);
}

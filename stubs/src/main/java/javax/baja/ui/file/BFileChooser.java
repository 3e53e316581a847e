// Stand-in for Niagara's javax.baja.ui.file.BFileChooser.
package javax.baja.ui.file;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;

public class BFileChooser extends BDialog
{
  public static BFileChooser makeOpen(BWidget owner) { return new BFileChooser(); }

  /** The ord the next show() returns (a test sets it). */
  public static synchronized void setNextOrd(BOrd ord) { nextOrd = ord; }

  public void setTitle(String t) { title = t; }

  public BOrd show()
  {
    BOrd ord;
    // Returns the preset ord, or BOrd.NULL, without showing a chooser, unlike Niagara's, which
    // lets the user pick a file.
    synchronized (BFileChooser.class) { ord = nextOrd == null ? BOrd.NULL : nextOrd; nextOrd = null; }
    System.out.println("[file chooser] " + title + ": " + ord);
    return ord;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFileChooser.class);

  private static BOrd nextOrd;
  private String title = "";
}

// Stand-in for Niagara's javax.baja.ui.BDialog.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.text.BTextEditor;

public class BDialog extends BWidget
{
  public static final int OK = 1, CANCEL = 2, YES = 4, NO = 8;
  public static final int OK_CANCEL = OK | CANCEL, YES_NO = YES | NO, YES_NO_CANCEL = YES | NO | CANCEL;

  /** Answer of the next dialog (a test sets it); -1 = the dialog's default answer. */
  public static int nextAnswer = -1;

  /**
   * Prints the dialog and returns at once with nextAnswer, or else OK, YES or the buttons value,
   * unlike Niagara's modal dialog, which waits for the user's choice.
   */
  public static int open(BWidget owner, String title, Object content, int buttons)
  {
    return show(title, content, (buttons & OK) != 0 ? OK : (buttons & YES) != 0 ? YES : buttons);
  }

  public static int error(BWidget owner, Object message) { return show("Error", message, OK); }
  public static int message(BWidget owner, Object message) { return show("Message", message, OK); }
  public static int confirm(BWidget owner, Object message) { return show("Confirm", message, YES); }

  private static synchronized int show(String title, Object content, int def)
  {
    System.out.println("[dialog] " + title + ": " + textOf(content));
    int a = nextAnswer < 0 ? def : nextAnswer;
    nextAnswer = -1;
    return a;
  }

  /** The text a dialog content shows: labels' and text editors' text. */
  public static String textOf(Object o)
  {
    if (o instanceof BLabel) return ((BLabel)o).getText();
    if (o instanceof BTextEditor) return ((BTextEditor)o).getText();
    if (!(o instanceof BWidget)) return String.valueOf(o);
    StringBuilder s = new StringBuilder();
    for (BWidget w : ((BWidget)o).getChildren(BWidget.class)) s.append(s.length() > 0 ? "\n" : "").append(textOf(w));
    return s.toString();
  }

  public void setScreenSizeToPreferredSize() { }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDialog.class);
}

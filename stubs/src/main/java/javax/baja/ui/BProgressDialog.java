// Stand-in for Niagara's javax.baja.ui.BProgressDialog.
package javax.baja.ui;

import java.util.logging.Level;
import java.util.logging.Logger;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BProgressDialog extends BDialog
{
  /** Runs the worker in the calling thread. */
  public static BProgressDialog open(BWidget owner, String title, Worker worker)
  {
    // No dialog is shown, unlike Niagara, which displays one while the worker runs.
    BProgressDialog d = new BProgressDialog();
    worker.dialog = d;
    System.out.println("[progress] " + title);
    try { worker.doRun(); }
    catch (Exception e) { Logger.getLogger("ui").log(Level.SEVERE, "progress worker failed", e); }
    return d;
  }

  public BProgressBar getProgressBar() { return bar; }

  public abstract static class Worker
  {
    public abstract void doRun() throws Exception;
    public void doCancel() throws Exception { }
    public BProgressDialog getDialog() { return dialog; }
    public void updateProgress(String msg) { System.out.println("[progress] " + msg); }
    BProgressDialog dialog;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BProgressDialog.class);

  private final BProgressBar bar = new BProgressBar();
}

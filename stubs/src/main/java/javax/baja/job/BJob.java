// Stand-in for Niagara's javax.baja.job.BJob.
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BJob extends BComponent
{
  public static final Property jobState = newProperty(Flags.READONLY | Flags.TRANSIENT, BJobState.unknown, null);

  public BJobState getJobState() { return (BJobState)get(jobState); }

  /** Places the job under the station's job service, runs doRun(cx) on its own thread and returns the job's ord. */
  public BOrd submit(Context cx)
  {
    ((BJobService)Sys.getService(BJobService.TYPE)).add(getType().getTypeName() + "?", this, Flags.TRANSIENT);
    set(jobState, BJobState.running);
    Thread t = new Thread(() ->
    {
      try { doRun(cx); }
      catch (Throwable e) { failed(e); }
    }, "Job:" + getName());
    t.setDaemon(true);
    t.start();
    return getHandleOrd();
  }

  public abstract void doRun(Context cx) throws Exception;

  public void doCancel(Context cx) { complete(BJobState.canceled); }

  public void cancel() { doCancel(null); }

  public JobLog log() { return log; }

  public BString readLog() { return BString.make(log.encode()); }

  public void success() { complete(BJobState.success); }

  public void failed(Throwable e)
  {
    if (e != null) log.failed(e.getMessage() != null ? e.getMessage() : e.toString());
    complete(BJobState.failed);
  }

  /** Ends the job with the given state; the first completion wins. */
  public synchronized void complete(BJobState state)
  {
    if (!getJobState().isComplete()) set(jobState, state);
  }

  private final JobLog log = new JobLog();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJob.class);
}

// Stand-in for Niagara's javax.baja.sys.Clock.
package javax.baja.sys;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class Clock
{
  public static long millis() { return System.currentTimeMillis(); }

  /** Invokes the action on the component once the time has passed. */
  public static Ticket schedule(BComponent c, BRelTime delay, Action a, BValue arg)
  {
    Ticket t = new Ticket();
    t.f = timer.schedule(() -> { t.expired = true; c.invoke(a, arg, null); }, Math.max(0, delay.getMillis()), TimeUnit.MILLISECONDS);
    return t;
  }

  public static Ticket schedule(BComponent c, BAbsTime at, Action a, BValue arg) { return schedule(c, BRelTime.make(at.getMillis() - millis()), a, arg); }

  public static class Ticket
  {
    public void cancel() { if (f != null) f.cancel(false); expired = true; }

    public boolean isExpired() { return expired; }

    volatile ScheduledFuture<?> f;
    volatile boolean expired;
  }

  private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> { Thread t = new Thread(r, "Clock"); t.setDaemon(true); return t; });
}

// Stand-in for Niagara's javax.baja.schedule.BTriggerSchedule.
package javax.baja.schedule;

import java.time.LocalDate;
import java.util.Timer;
import java.util.TimerTask;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;

/** Fires trigger at the start of each of its times on the days its dates match, while running. */
public class BTriggerSchedule extends BComponent
{
  public static final Property times = newProperty(0, new BDaySchedule(), null);
  public static final Property dates = newProperty(0, new BCalendarSchedule(), null);
  public static final Property nextTrigger = newProperty(Flags.READONLY | Flags.TRANSIENT, BAbsTime.NULL, null);
  public static final Topic trigger = newTopic(0, null);

  public BDaySchedule getTimes() { return (BDaySchedule)get(times); }
  public BCalendarSchedule getDates() { return (BCalendarSchedule)get(dates); }
  public void setDates(BCalendarSchedule v) { set(dates, v, null); }
  public BAbsTime getNextTrigger() { return (BAbsTime)get(nextTrigger); }

  public void started() { update(); }

  public void stopped() { cancelTask(); }

  public void changed(Property p, Context cx) { if (p != nextTrigger) update(); }

  /** The first trigger time after the given time, within four years, or null. */
  public BAbsTime nextTrigger(BAbsTime after)
  {
    LocalDate d = BControlSchedule.zoned(after).toLocalDate();
    for (int i = 0; i < 1462; i++, d = d.plusDays(1))
    {
      if (!getDates().matches(d)) continue;
      for (BTimeSchedule t : getTimes().getTimes())
      {
        long at = BControlSchedule.at(d, t.startMillis());
        if (at > after.getMillis()) return BAbsTime.make(at);
      }
    }
    return null;
  }

  synchronized void update()
  {
    BAbsTime next = nextTrigger(BAbsTime.now());
    set(nextTrigger, next == null ? BAbsTime.NULL : next);
    cancelTask();
    if (next == null || !isRunning()) return;
    task = new TimerTask()
    {
      public void run()
      {
        fire(trigger, null, null);
        update();
      }
    };
    timer.schedule(task, Math.max(0, next.getMillis() - System.currentTimeMillis()));
  }

  private synchronized void cancelTask()
  {
    if (task != null) task.cancel();
    task = null;
  }

  private TimerTask task;
  private static final Timer timer = new Timer("TriggerSchedule", true);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTriggerSchedule.class);
}

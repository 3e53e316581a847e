// Stand-in for Niagara's javax.baja.schedule.BControlSchedule.
package javax.baja.schedule;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Evaluates the weekly time events under week/<weekday>; outside of them the default output applies. */
public abstract class BControlSchedule extends BComponent
{
  public static final Property week = newProperty(0, new BWeekSchedule(), null);
  /**
   * Only stored here; this stub never reads it, whereas Niagara removes expired special events
   * when it is true.
   */
  public static final Property cleanupExpiredEvents = newProperty(0, true, null);

  public BWeekSchedule getWeek() { return (BWeekSchedule)get(week); }
  public void setCleanupExpiredEvents(boolean v) { setBoolean(cleanupExpiredEvents, v, null); }

  public abstract BStatusValue getDefaultOutput();

  public BStatusValue getOutput(BAbsTime t)
  {
    BTimeSchedule e = eventAt(t);
    return e == null ? getDefaultOutput() : e.getEffectiveValue();
  }

  public boolean isEffective(BAbsTime t) { return eventAt(t) != null; }

  /** The first event start or finish after t within a week, or null if there is none. */
  public BAbsTime nextEvent(BAbsTime t)
  {
    ZonedDateTime z = zoned(t);
    for (int d = 0; d <= 7; d++)
    {
      LocalDate date = z.toLocalDate().plusDays(d);
      long best = Long.MAX_VALUE;
      for (BTimeSchedule e : day(date).getTimes())
        for (long ms : new long[] { e.startMillis(), e.finishMillis() })
        {
          long at = at(date, ms);
          if (at > t.getMillis() && at < best) best = at;
        }
      if (best != Long.MAX_VALUE) return BAbsTime.make(best);
    }
    return null;
  }

  private BTimeSchedule eventAt(BAbsTime t)
  {
    ZonedDateTime z = zoned(t);
    long tod = t.getMillis() - at(z.toLocalDate(), 0);
    for (BTimeSchedule e : day(z.toLocalDate()).getTimes())
      if (e.startMillis() <= tod && tod < e.finishMillis()) return e;
    return null;
  }

  private BDaySchedule day(LocalDate d) { return getWeek().getDay(d.getDayOfWeek().getValue() % 7); }

  static ZonedDateTime zoned(BAbsTime t) { return Instant.ofEpochMilli(t.getMillis()).atZone(ZoneId.systemDefault()); }

  static long at(LocalDate d, long millisOfDay) { return d.atStartOfDay(ZoneId.systemDefault()).plusNanos(millisOfDay * 1000000L).toInstant().toEpochMilli(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BControlSchedule.class);
}

// Stand-in for Niagara's javax.baja.schedule.BTimeSchedule.
package javax.baja.schedule;

import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BComponent;
import javax.baja.sys.BTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A time range [start, finish) of a day with the value in effect; finish 00:00 is the end of the day. */
public class BTimeSchedule extends BComponent
{
  public static final Property start = newProperty(0, BTime.MIDNIGHT, null);
  public static final Property finish = newProperty(0, BTime.MIDNIGHT, null);
  public static final Property effectiveValue = newProperty(0, new BStatusNumeric(), null);

  public BTimeSchedule() { }

  public BTimeSchedule(BTime start, BTime finish)
  {
    set(BTimeSchedule.start, start);
    set(BTimeSchedule.finish, finish);
  }

  public BTime getStart() { return (BTime)get(start); }
  public BTime getFinish() { return (BTime)get(finish); }
  public BStatusValue getEffectiveValue() { return (BStatusValue)get(effectiveValue); }

  long startMillis() { return getStart().getTimeOfDayMillis(); }

  long finishMillis() { int f = getFinish().getTimeOfDayMillis(); return f == 0 ? 86400000L : f; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTimeSchedule.class);
}

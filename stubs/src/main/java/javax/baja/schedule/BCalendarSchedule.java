// Stand-in for Niagara's javax.baja.schedule.BCalendarSchedule.
package javax.baja.schedule;

import java.time.LocalDate;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A day is in the calendar if one of its BDateSchedule children matches it; an empty calendar has no days. */
public class BCalendarSchedule extends BComponent
{
  boolean matches(LocalDate d)
  {
    for (BDateSchedule s : getChildren(BDateSchedule.class)) if (s.matches(d)) return true;
    return false;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCalendarSchedule.class);
}

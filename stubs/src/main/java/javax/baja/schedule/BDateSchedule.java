// Stand-in for Niagara's javax.baja.schedule.BDateSchedule.
package javax.baja.schedule;

import java.time.LocalDate;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Matches dates: -1 = any; month 0-11; day 1-31 or 32 = last day of the month; weekday 0 = sunday. */
public class BDateSchedule extends BComponent
{
  public static final Property year = newProperty(0, -1, null);
  public static final Property month = newProperty(0, -1, null);
  public static final Property day = newProperty(0, -1, null);
  public static final Property weekday = newProperty(0, -1, null);

  public void setYear(int v) { setInt(year, v, null); }
  public void setMonth(int v) { setInt(month, v, null); }
  public void setDay(int v) { setInt(day, v, null); }
  public void setWeekday(int v) { setInt(weekday, v, null); }

  boolean matches(LocalDate d)
  {
    int y = getInt(year), m = getInt(month), dd = getInt(day), w = getInt(weekday);
    return (y == -1 || y == d.getYear()) && (m == -1 || m == d.getMonthValue() - 1)
      && (dd == -1 || (dd == 32 ? d.getDayOfMonth() == d.lengthOfMonth() : dd == d.getDayOfMonth()))
      && (w == -1 || w == d.getDayOfWeek().getValue() % 7);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDateSchedule.class);
}

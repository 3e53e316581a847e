// Stand-in for Niagara's javax.baja.schedule.BWeekSchedule.
package javax.baja.schedule;

import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BWeekSchedule extends BComponent
{
  public static final Property sunday = newProperty(0, new BDaySchedule(), null);
  public static final Property monday = newProperty(0, new BDaySchedule(), null);
  public static final Property tuesday = newProperty(0, new BDaySchedule(), null);
  public static final Property wednesday = newProperty(0, new BDaySchedule(), null);
  public static final Property thursday = newProperty(0, new BDaySchedule(), null);
  public static final Property friday = newProperty(0, new BDaySchedule(), null);
  public static final Property saturday = newProperty(0, new BDaySchedule(), null);

  /** The day by BWeekday ordinal, 0 = sunday. */
  public BDaySchedule getDay(int weekday) { return (BDaySchedule)get(new Property[] { sunday, monday, tuesday, wednesday, thursday, friday, saturday }[weekday]); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWeekSchedule.class);
}

// Stand-in for Niagara's javax.baja.schedule.BDaySchedule.
package javax.baja.schedule;

import java.util.Arrays;
import java.util.Comparator;
import javax.baja.sys.BComponent;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The time events of a day, as BTimeSchedule children. */
public class BDaySchedule extends BComponent
{
  public void add(BTimeSchedule t) { add("time?", t); }

  public BTimeSchedule[] getTimes()
  {
    BTimeSchedule[] t = getChildren(BTimeSchedule.class);
    Arrays.sort(t, Comparator.comparingLong(BTimeSchedule::startMillis));
    return t;
  }

  public void added(Property p, Context cx) { touched(); }

  public void removed(Property p, BValue old, Context cx) { touched(); }

  private void touched() { if (getParent() instanceof BTriggerSchedule) ((BTriggerSchedule)getParent()).update(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BDaySchedule.class);
}

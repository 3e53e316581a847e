// Stand-in for Niagara's javax.baja.alarm.BAlarmService.
package javax.baja.alarm;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmService extends BAbstractService
{
  public synchronized void routeAlarm(BAlarmRecord r)
  {
    // This stub only stores and logs; Niagara routes through alarm classes.
    records.add(r);
    Logger.getLogger("alarm").warning("alarm: " + r);
  }

  public synchronized BAlarmRecord[] getAlarms() { return records.toArray(new BAlarmRecord[0]); }

  private final List<BAlarmRecord> records = new ArrayList<>();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmService.class);
}

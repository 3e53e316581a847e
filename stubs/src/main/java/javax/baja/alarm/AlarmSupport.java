// Stand-in for Niagara's javax.baja.alarm.AlarmSupport.
package javax.baja.alarm;

import java.util.logging.Logger;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;

public class AlarmSupport
{
  public AlarmSupport(BIAlarmSource source, BAlarmSourceInfo info)
  {
    // The source info is ignored here, unlike Niagara's AlarmSupport, which takes the alarm class
    // and source name from it.
    this.source = source;
  }

  /** Records an alert from the source with the given alarm data in the alarm service. */
  public BAlarmRecord newAlert(BFacets alarmData) throws Exception
  {
    BAlarmRecord r = new BAlarmRecord();
    r.set(BAlarmRecord.timestamp, BAbsTime.now());
    if (source instanceof BComponent) r.set(BAlarmRecord.source, ((BComponent)source).getNavOrd());
    r.set(BAlarmRecord.alarmData, alarmData == null ? BFacets.NULL : alarmData);
    try { ((BAlarmService)Sys.getService(BAlarmService.TYPE)).routeAlarm(r); }
    catch (ServiceNotFoundException e) { Logger.getLogger("alarm").warning("no alarm service, alarm: " + r); }
    return r;
  }

  final BIAlarmSource source;
}

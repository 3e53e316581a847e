// Stand-in for Niagara's javax.baja.alarm.BIAlarmSource.
package javax.baja.alarm;

import javax.baja.sys.BBoolean;
import javax.baja.sys.BInterface;

public interface BIAlarmSource extends BInterface
{
  BBoolean ackAlarm(BAlarmRecord ackRequest);
}

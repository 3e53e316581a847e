// Stand-in for Niagara's javax.baja.alarm.BAlarmSourceInfo.
package javax.baja.alarm;

import javax.baja.sys.BStruct;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BAlarmSourceInfo extends BStruct
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAlarmSourceInfo.class);
}

// Stand-in for Niagara's javax.baja.security.AuditEvent.
package javax.baja.security;

import javax.baja.sys.BAbsTime;

public class AuditEvent
{
  public AuditEvent(String operation, String target, String slotName, String oldValue, String newValue, String userName)
  {
    this.operation = operation;
    this.target = target;
    this.slotName = slotName;
    this.oldValue = oldValue;
    this.newValue = newValue;
    this.userName = userName;
  }

  public String toString()
  {
    return timestamp + " " + operation + " " + target + " " + slotName + " [" + oldValue + " -> " + newValue + "] by " + userName;
  }

  public final BAbsTime timestamp = BAbsTime.now();
  public final String operation, target, slotName, oldValue, newValue, userName;
}

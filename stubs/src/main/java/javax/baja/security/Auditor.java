// Stand-in for Niagara's javax.baja.security.Auditor.
package javax.baja.security;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class Auditor
{
  public synchronized void audit(AuditEvent e)
  {
    events.add(e);
    Logger.getLogger("audit").info(e.toString());
  }

  public synchronized List<AuditEvent> getEvents() { return new ArrayList<>(events); }

  private final List<AuditEvent> events = new ArrayList<>();

  public static final Auditor INSTANCE = new Auditor();
}

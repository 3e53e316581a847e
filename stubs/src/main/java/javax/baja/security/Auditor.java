// Stand-in for Niagara's javax.baja.security.Auditor.
package javax.baja.security;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.util.BTypeSpec;

public class Auditor
{
  /** Keeps the event, appends it to the station's audit history /station/AuditHistory and logs it. */
  public synchronized void audit(AuditEvent e)
  {
    events.add(e);
    Logger.getLogger("audit").info(e.toString());
    try (HistoryDatabaseConnection conn = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase().getDbConnection(null))
    {
      if (!conn.exists(HISTORY)) conn.createHistory(new BHistoryConfig(HISTORY, BTypeSpec.make(BAuditRecord.TYPE)));
      BAuditRecord r = new BAuditRecord();
      r.setTimestamp(e.timestamp);
      String[] values = { e.operation, e.target, e.slotName, e.oldValue, e.newValue, e.userName };
      for (int i = 0; i < values.length; i++) r.setString(BAuditRecord.FIELDS[i], values[i] == null ? "" : values[i], null);
      conn.append(conn.getHistory(HISTORY), r);
    }
    catch (ServiceNotFoundException x) { }
  }

  public static final BHistoryId HISTORY = BHistoryId.make("station", "AuditHistory");

  public synchronized List<AuditEvent> getEvents() { return new ArrayList<>(events); }

  private final List<AuditEvent> events = new ArrayList<>();

  public static final Auditor INSTANCE = new Auditor();
}

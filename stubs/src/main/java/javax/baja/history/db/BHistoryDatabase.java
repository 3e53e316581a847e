// Stand-in for Niagara's javax.baja.history.db.BHistoryDatabase.
package javax.baja.history.db;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BHistorySpace;
import javax.baja.history.BIHistory;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Keeps the histories in memory; the connections lock on the database. */
public class BHistoryDatabase extends BHistorySpace
{
  public HistoryDatabaseConnection getDbConnection(Context cx) { return new HistoryDatabaseConnection(this); }

  public HistorySpaceConnection getConnection(Context cx) { return getDbConnection(cx); }

  /**
   * Histories and their records live only in this map, so they are gone when the process exits,
   * whereas a Niagara station's history database keeps them across restarts.
   */
  final Map<BHistoryId, BHistory> histories = new LinkedHashMap<>();

  public static final class BHistory extends BObject implements BIHistory
  {
    BHistory(BHistoryConfig config) { this.config = config; }

    public BHistoryId getId() { return config.getId(); }

    public BHistoryConfig getConfig() { return config; }

    public String toString() { return getId().toString(); }

    BHistoryConfig config;
    final List<BHistoryRecord> records = new ArrayList<>();

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BHistory.class);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryDatabase.class);
}

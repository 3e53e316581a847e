// Stand-in for Niagara's javax.baja.history.db.HistoryDatabaseConnection.
package javax.baja.history.db;

import java.util.ArrayList;
import java.util.List;
import javax.baja.collection.BITable;
import javax.baja.collection.Tables;
import javax.baja.history.BFullPolicy;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryRecord;
import javax.baja.history.BIHistory;
import javax.baja.history.HistorySpaceConnection;
import javax.baja.history.db.BHistoryDatabase.BHistory;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComplex;
import javax.baja.sys.Cursor;
import javax.baja.sys.Property;

public class HistoryDatabaseConnection implements HistorySpaceConnection
{
  HistoryDatabaseConnection(BHistoryDatabase db) { this.db = db; }

  public boolean exists(BHistoryId id) { synchronized (db) { return db.histories.containsKey(id); } }

  public BIHistory getHistory(BHistoryId id) { synchronized (db) { return db.histories.get(id); } }

  public BIHistory[] getHistories() { synchronized (db) { return db.histories.values().toArray(new BIHistory[0]); } }

  public void createHistory(BHistoryConfig config)
  {
    synchronized (db) { db.histories.put(config.getId(), new BHistory((BHistoryConfig)config.newCopy())); }
  }

  public void reconfigureHistory(BHistoryConfig config)
  {
    synchronized (db)
    {
      BHistory h = db.histories.get(config.getId());
      h.config = (BHistoryConfig)config.newCopy();
      add(h, null);
    }
  }

  public void renameHistory(BHistoryId id, String newName)
  {
    synchronized (db)
    {
      BHistory h = db.histories.remove(id);
      h.config.setId(BHistoryId.make(id.getDeviceName(), newName));
      db.histories.put(h.getId(), h);
    }
  }

  public void append(BIHistory history, BHistoryRecord record)
  {
    synchronized (db) { add((BHistory)history, stored(record)); }
  }

  /** The record as the database keeps it: written out and read back into a new instance. */
  private static BHistoryRecord stored(BHistoryRecord record)
  {
    try
    {
      java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
      record.write(new java.io.DataOutputStream(bytes));
      return ((BHistoryRecord)record.getType().getInstance()).read(new java.io.DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())));
    }
    catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
  }

  /** Adds the record unless full and not rolling, then rolls the oldest out past the capacity. */
  private static void add(BHistory h, BHistoryRecord r)
  {
    int max = h.config.getCapacity().getMaxRecords();
    if (r != null && (h.records.size() < max || h.config.getFullPolicy().equals(BFullPolicy.roll))) h.records.add(r);
    while (h.records.size() > max) h.records.remove(0);
  }

  public Cursor scan(BIHistory history) { return timeQuery(history, null, null).cursor(); }

  public BITable timeQuery(BIHistory history, BAbsTime start, BAbsTime end)
  {
    BHistory h = (BHistory)history;
    List<BHistoryRecord> rows = new ArrayList<>();
    synchronized (db)
    {
      for (BHistoryRecord r : h.records)
      {
        long t = r.getTimestamp().getMillis();
        if ((start == null || t >= start.getMillis()) && (end == null || t <= end.getMillis())) rows.add(r);
      }
    }
    Property[] props = ((BComplex)h.config.getRecordType().getInstance()).getPropertiesArray();
    String[] cols = new String[props.length];
    for (int i = 0; i < cols.length; i++) cols[i] = props[i].getName();
    return Tables.make(cols, rows);
  }

  /**
   * This does nothing because the stub keeps histories in memory, whereas Niagara's history
   * connections hold database resources that closing releases.
   */
  public void close() { }

  private final BHistoryDatabase db;
}

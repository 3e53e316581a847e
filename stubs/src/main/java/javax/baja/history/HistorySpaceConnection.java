// Stand-in for Niagara's javax.baja.history.HistorySpaceConnection.
package javax.baja.history;

import javax.baja.collection.BITable;
import javax.baja.sys.BAbsTime;

public interface HistorySpaceConnection extends AutoCloseable
{
  BIHistory getHistory(BHistoryId id);

  BIHistory[] getHistories();

  /** Records of the history from start to end, both inclusive; a null bound is open. */
  BITable timeQuery(BIHistory history, BAbsTime start, BAbsTime end);

  void close();
}

// Stand-in for Niagara's javax.baja.history.BHistoryService.
package javax.baja.history;

import javax.baja.history.db.BHistoryDatabase;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BHistoryService extends BAbstractService
{
  /** Each service (one per station) keeps its own in-memory histories. */
  public BHistoryDatabase getDatabase() { return db; }

  private final BHistoryDatabase db = new BHistoryDatabase();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BHistoryService.class);
}

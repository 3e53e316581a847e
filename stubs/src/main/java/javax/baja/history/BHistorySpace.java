// Stand-in for Niagara's javax.baja.history.BHistorySpace.
package javax.baja.history;

import javax.baja.naming.UnresolvedException;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BHistorySpace extends BObject
{
  public abstract HistorySpaceConnection getConnection(Context cx);

  /** The `history:` ord scheme: empty body is the station's history space, else the history "/device/name". */
  public static BObject resolveOrd(String body)
  {
    BHistorySpace space = ((BHistoryService)Sys.getService(BHistoryService.TYPE)).getDatabase();
    if (body.isEmpty()) return space;
    BIHistory h = space.getConnection(null).getHistory(BHistoryId.make(body));
    if (h == null) throw new UnresolvedException("history not found: " + body);
    return h.asObject();
  }

  public static final Type TYPE = Sys.loadType(BHistorySpace.class);
}

// Stand-in for Niagara's javax.baja.history.BIHistory.
package javax.baja.history;

import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;

public interface BIHistory extends BIObject
{
  BHistoryId getId();

  BHistoryConfig getConfig();

  default BObject asObject() { return (BObject)this; }
}

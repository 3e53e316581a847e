// Stand-in for Niagara's javax.baja.ui.list.BCheckList.
package javax.baja.ui.list;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The checked items are the list's selection. */
public class BCheckList extends BList
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BCheckList.class);
}

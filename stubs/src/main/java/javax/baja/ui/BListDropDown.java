// Stand-in for Niagara's javax.baja.ui.BListDropDown.
package javax.baja.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.list.BList;

public class BListDropDown extends BWidget
{
  public static final Topic listActionPerformed = newTopic(0, null);

  public BListDropDown() { add("list", new BList()); }

  public BList getList() { return (BList)get("list"); }
  public Object getSelectedItem() { return getList().getSelectedItem(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BListDropDown.class);
}

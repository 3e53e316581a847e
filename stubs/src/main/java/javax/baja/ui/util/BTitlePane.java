// Stand-in for Niagara's javax.baja.ui.util.BTitlePane.
package javax.baja.ui.util;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.table.BTable;

public class BTitlePane extends BWidget
{
  public static BTitlePane makePane(String title, BTable table, String subtitle)
  {
    // The title and subtitle are ignored, so only the table is added.
    BTitlePane p = new BTitlePane();
    p.add("content", table);
    return p;
  }

  public void doTableModified() { }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTitlePane.class);
}

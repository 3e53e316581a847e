// Stand-in for Niagara's javax.baja.workbench.bql.table.BBqlTable.
package javax.baja.workbench.bql.table;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.table.BTable;

public class BBqlTable extends BTable
{
  public BqlTableModel getBqlModel() { return (BqlTableModel)getModel(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBqlTable.class);
}

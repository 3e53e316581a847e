// Stand-in for Niagara's javax.baja.workbench.bql.table.BqlTableModel.
package javax.baja.workbench.bql.table;

import java.util.ArrayList;
import java.util.List;
import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.collection.Tables;
import javax.baja.naming.BOrd;
import javax.baja.sys.BObject;
import javax.baja.ui.table.TableModel;

/** Rows of `select <columns> [from <extent>]` run on the base (components below it, or a history's records). */
public class BqlTableModel extends TableModel
{
  public void setColumns(BqlTableColumn[] cols) { columns = cols; }

  public void setExtent(String extent) { this.extent = extent; }

  public void setBase(BObject base, BOrd ord)
  {
    this.base = base;
    this.ord = ord;
  }

  public void load() throws Exception
  {
    rows.clear();
    if (base == null && ord != null) base = ord.get();
    if (base == null || columns.length == 0) return;
    StringBuilder bql = new StringBuilder("select ");
    for (int i = 0; i < columns.length; i++) bql.append(i > 0 ? ", " : "").append(columns[i].path);
    if (extent != null) bql.append(" from ").append(extent);
    BITable<?> t = Tables.query(base, bql.toString(), null);
    ColumnList cl = t.getColumns();
    for (TableCursor<?> c = t.cursor(); c.next(); )
    {
      Object[] row = new Object[cl.size()];
      for (int i = 0; i < row.length; i++) row[i] = c.cell(cl.get(i));
      rows.add(row);
    }
  }

  public int getRowCount() { return rows.size(); }

  public int getColumnCount() { return columns.length; }

  public String getColumnName(int col) { return columns[col].path; }

  public Object getValueAt(int row, int col) { return rows.get(row)[col]; }

  private BqlTableColumn[] columns = new BqlTableColumn[0];
  private String extent;
  private BObject base;
  private BOrd ord;
  private final List<Object[]> rows = new ArrayList<>();
}

// Stand-in for Niagara's javax.baja.ui.table.TableSelection.
package javax.baja.ui.table;

import java.util.TreeSet;

/** Selected rows of a table; a change fires the table's selectionModified. */
public class TableSelection
{
  TableSelection(BTable table) { this.table = table; }

  public int getRow() { return rows.isEmpty() ? -1 : rows.first(); }
  public int[] getRows() { return rows.stream().mapToInt(Integer::intValue).toArray(); }
  public int getRowCount() { return rows.size(); }
  public boolean isEmpty() { return rows.isEmpty(); }

  public void select(int row)
  {
    if (rows.contains(row) && (table.isMultipleSelection() || rows.size() == 1)) return;
    if (!table.isMultipleSelection()) rows.clear();
    rows.add(row);
    modified();
  }

  public void deselectAll() { if (!rows.isEmpty()) { rows.clear(); modified(); } }

  private void modified() { table.fire(BTable.selectionModified, null, null); }

  private final BTable table;
  final TreeSet<Integer> rows = new TreeSet<>();
}

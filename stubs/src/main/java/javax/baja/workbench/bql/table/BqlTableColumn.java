// Stand-in for Niagara's javax.baja.workbench.bql.table.BqlTableColumn.
package javax.baja.workbench.bql.table;

/** A column of a BQL table: the path it selects on each row, e.g. "timestamp". */
public class BqlTableColumn
{
  public BqlTableColumn(String path) { this.path = path; }

  public String toString() { return path; }

  final String path;
}

// Stand-in for Niagara's javax.baja.collection.ColumnList.
package javax.baja.collection;

public class ColumnList
{
  public ColumnList(Column[] columns) { this.columns = columns; }

  public int size() { return columns.length; }

  public Column get(int i) { return columns[i]; }

  public Column get(String name)
  {
    for (Column c : columns) if (c.getName().equals(name)) return c;
    return null;
  }

  private final Column[] columns;
}

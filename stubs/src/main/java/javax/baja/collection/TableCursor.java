// Stand-in for Niagara's javax.baja.collection.TableCursor.
package javax.baja.collection;

import java.util.List;
import javax.baja.sys.BObject;
import javax.baja.sys.Cursor;

public class TableCursor<T> implements Cursor<T>
{
  public TableCursor(List<? extends T> rows) { this.rows = rows; }

  public boolean next() { return ++i < rows.size(); }

  public T get() { return rows.get(i); }

  /** The value of the column's path on the current row. */
  public BObject cell(Column c) { return Tables.eval((BObject)get(), c.getName()); }

  private final List<? extends T> rows;
  private int i = -1;
}

// Stand-in for Niagara's javax.baja.collection.BITable.
package javax.baja.collection;

import javax.baja.sys.BIObject;

public interface BITable<T> extends BIObject
{
  ColumnList getColumns();

  TableCursor<T> cursor();
}

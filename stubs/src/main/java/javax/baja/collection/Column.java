// Stand-in for Niagara's javax.baja.collection.Column.
package javax.baja.collection;

/** A column named by the path it selects, e.g. "timestamp" or "parent.name". */
public class Column
{
  public Column(String name) { this.name = name; }

  public String getName() { return name; }

  public String toString() { return name; }

  private final String name;
}

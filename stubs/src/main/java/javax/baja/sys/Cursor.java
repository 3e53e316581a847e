// Stand-in for Niagara's javax.baja.sys.Cursor.
package javax.baja.sys;

public interface Cursor<T>
{
  boolean next();

  T get();

  default Context getContext() { return null; }

  default void close() { }
}

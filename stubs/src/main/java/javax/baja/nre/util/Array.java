// Stand-in for Niagara's javax.baja.nre.util.Array.
package javax.baja.nre.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Array<T>
{
  public Array(Class<T> cls) { this.cls = cls; }

  /**
   * The capacity is ignored here; Niagara's Array uses it as the initial capacity.
   */
  public Array(Class<T> cls, int capacity) { this.cls = cls; }

  public void add(T t) { list.add(t); }

  public void addAll(T[] ts) { list.addAll(Arrays.asList(ts)); }

  public T get(int i) { return list.get(i); }

  public int size() { return list.size(); }

  public boolean isEmpty() { return list.isEmpty(); }

  public boolean contains(T t) { return list.contains(t); }

  @SuppressWarnings("unchecked")
  public T[] trim() { return list.toArray((T[])java.lang.reflect.Array.newInstance(cls, list.size())); }

  private final Class<T> cls;
  private final List<T> list = new ArrayList<>();
}

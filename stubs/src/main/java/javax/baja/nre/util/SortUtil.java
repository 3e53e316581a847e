// Stand-in for Niagara's javax.baja.nre.util.SortUtil.
package javax.baja.nre.util;

import java.util.Arrays;
import java.util.Comparator;

public final class SortUtil
{
  /** Comparable items by compareTo, others by their text. */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public static void sort(Object[] a)
  {
    Arrays.sort(a, (x, y) -> x instanceof Comparable && y instanceof Comparable ? ((Comparable)x).compareTo(y) : String.valueOf(x).compareTo(String.valueOf(y)));
  }

  /** Sorts keys by cmp and moves values along with them. */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public static void sort(Object[] keys, Object[] values, Comparator cmp)
  {
    Integer[] idx = new Integer[keys.length];
    for (int i = 0; i < idx.length; i++) idx[i] = i;
    Object[] k = keys.clone(), v = values.clone();
    Arrays.sort(idx, (x, y) -> cmp.compare(k[x], k[y]));
    for (int i = 0; i < idx.length; i++) { keys[i] = k[idx[i]]; values[i] = v[idx[i]]; }
  }
}

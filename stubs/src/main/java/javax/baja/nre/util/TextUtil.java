// Stand-in for Niagara's javax.baja.nre.util.TextUtil.
package javax.baja.nre.util;

import java.util.ArrayList;
import java.util.List;

public final class TextUtil
{
  public static String replace(String s, String from, String to) { return s.replace(from, to); }

  public static String[] split(String s, char sep)
  {
    List<String> out = new ArrayList<>();
    if (s.isEmpty()) return new String[0];
    int i = 0;
    for (int j; (j = s.indexOf(sep, i)) >= 0; i = j + 1) out.add(s.substring(i, j));
    out.add(s.substring(i));
    return out.toArray(new String[0]);
  }

  public static String[] splitAndTrim(String s, char sep)
  {
    String[] a = split(s, sep);
    for (int i = 0; i < a.length; i++) a[i] = a[i].trim();
    return a;
  }

  /** "fooBar" to "Foo Bar". */
  public static String toFriendly(String s)
  {
    if (s == null || s.isEmpty()) return s;
    StringBuilder b = new StringBuilder().append(Character.toUpperCase(s.charAt(0)));
    for (int i = 1; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (Character.isUpperCase(c) && !Character.isUpperCase(s.charAt(i - 1))) b.append(' ');
      b.append(c);
    }
    return b.toString();
  }

  /** "Foo Bar" to "fooBar". */
  public static String fromFriendly(String s)
  {
    String t = s.replace(" ", "");
    return t.isEmpty() ? t : Character.toLowerCase(t.charAt(0)) + t.substring(1);
  }
}

// Stand-in for Niagara's javax.baja.naming.SlotPath.
package javax.baja.naming;

public class SlotPath implements OrdQuery
{
  public SlotPath(String s) { body = s.startsWith("slot:") ? s.substring(5) : s; }

  public String getScheme() { return "slot"; }

  public String getBody() { return body; }

  public String toString() { return "slot:" + body; }

  /** Escapes each character that may not stand in a slot name as $xx (hex). */
  public static String escape(String s)
  {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (Character.isLetter(c) && c < 128 || c == '_' || Character.isDigit(c) && i > 0) b.append(c);
      else if (c < 256) b.append('$').append(String.format("%02x", (int)c));
      else b.append("$u").append(String.format("%04x", (int)c));
    }
    return b.toString();
  }

  public static String unescape(String s)
  {
    if (s == null || s.indexOf('$') < 0) return s;
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '$' && i + 5 < s.length() + 0 && s.charAt(i + 1) == 'u') { b.append((char)Integer.parseInt(s.substring(i + 2, i + 6), 16)); i += 5; }
      else if (c == '$' && i + 2 < s.length() + 1) { b.append((char)Integer.parseInt(s.substring(i + 1, i + 3), 16)); i += 2; }
      else b.append(c);
    }
    return b.toString();
  }

  private final String body;
}

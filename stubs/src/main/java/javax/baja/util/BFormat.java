// Stand-in for Niagara's javax.baja.util.BFormat.
package javax.baja.util;

import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.BasicContext;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A text with %path% (slot path from the target, with displayName and tag) and %lexicon(module:key)% scripts. */
public final class BFormat extends BSimple
{
  public static final BFormat DEFAULT = new BFormat("");

  public static BFormat make(String pattern) { return new BFormat(pattern == null ? "" : pattern); }

  private BFormat(String pattern) { this.pattern = pattern; }

  public String format(Object target) { return format(target, null); }

  public String format(Object target, Context cx)
  {
    StringBuilder out = new StringBuilder();
    int i = 0;
    while (i < pattern.length())
    {
      int a = pattern.indexOf('%', i);
      int b = a < 0 ? -1 : pattern.indexOf('%', a + 1);
      if (b < 0) { out.append(pattern.substring(i)); break; }
      out.append(pattern, i, a);
      String script = pattern.substring(a + 1, b);
      out.append(script.isEmpty() ? "%" : eval(script, target, cx));
      i = b + 1;
    }
    return out.toString();
  }

  /**
   * Only lexicon(module:key) and slot paths with displayName and tag are evaluated here, unlike
   * Niagara's BFormat, which offers further script functions.
   */
  private static String eval(String script, Object target, Context cx)
  {
    if (script.startsWith("lexicon(") && script.endsWith(")"))
    {
      String[] mk = script.substring(8, script.length() - 1).split(":", 2);
      return Lexicon.make(mk[0]).getText(mk[1]);
    }
    Object cur = target;
    BComplex owner = null;
    Property prop = null;
    for (String n : script.split("\\."))
    {
      if (n.equals("displayName") && cur instanceof BComplex) { cur = ((BComplex)cur).getDisplayName(cx); owner = null; continue; }
      if (n.equals("tag") && cur instanceof javax.baja.sys.BEnum) { cur = ((javax.baja.sys.BEnum)cur).getTag(); owner = null; continue; }
      if (!(cur instanceof BComplex)) return "%" + script + "%";
      owner = (BComplex)cur;
      prop = owner.getProperty(n);
      if (prop == null) return "%" + script + "%";
      cur = owner.get(prop);
    }
    if (cur instanceof BObject)
      return ((BObject)cur).toString(owner == null ? cx : new BasicContext(owner.getSlotFacets(prop)));
    return String.valueOf(cur);
  }

  public String encodeToString() { return pattern; }

  public BObject decodeFromString(String s) { return make(s); }

  public String toString() { return pattern; }

  private final String pattern;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFormat.class);
}

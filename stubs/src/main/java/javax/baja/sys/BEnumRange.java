// Stand-in for Niagara's javax.baja.sys.BEnumRange.
package javax.baja.sys;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.baja.nre.util.TextUtil;
import javax.baja.util.Lexicon;

public final class BEnumRange extends BSimple
{
  static BEnumRange forFrozen(Class<?> cls) { return ranges.computeIfAbsent(cls, BEnumRange::new); }

  private BEnumRange(Class<?> cls)
  {
    this.cls = cls;
    for (Field f : cls.getDeclaredFields())
      try
      {
        if (Modifier.isStatic(f.getModifiers()) && f.getType() == cls)
        {
          f.setAccessible(true);
          BFrozenEnum e = (BFrozenEnum)f.get(null);
          if (e != null && !byTag.containsValue(e)) byTag.put(f.getName(), e);
        }
      }
      catch (IllegalAccessException e) { throw new IllegalStateException(e); }
  }

  public BEnum get(int ordinal, boolean dummy) { return get(ordinal); }

  public BEnum get(int ordinal)
  {
    for (BFrozenEnum e : byTag.values()) if (e.getOrdinal() == ordinal) return e;
    throw new IllegalArgumentException("ordinal " + ordinal + " not in " + cls.getSimpleName());
  }

  public BEnum get(String tag)
  {
    BEnum e = byTag.get(tag);
    if (e == null) throw new IllegalArgumentException("tag " + tag + " not in " + cls.getSimpleName());
    return e;
  }

  public String getTag(int ordinal)
  {
    for (Map.Entry<String, BFrozenEnum> e : byTag.entrySet()) if (e.getValue().getOrdinal() == ordinal) return e.getKey();
    return String.valueOf(ordinal);
  }

  public String getDisplayTag(int ordinal, Context cx)
  {
    String tag = getTag(ordinal);
    // The context is ignored, unlike Niagara, which looks up in the context's language.
    return Lexicon.make(Sys.loadType(cls).getModule().getModuleName()).get(tag, TextUtil.toFriendly(tag));
  }

  public BFrozenEnum first() { return byTag.values().iterator().next(); }

  public String encodeToString() { return String.join(",", byTag.keySet()); }

  private final Class<?> cls;
  private final Map<String, BFrozenEnum> byTag = new LinkedHashMap<>();
  private static final Map<Class<?>, BEnumRange> ranges = new ConcurrentHashMap<>();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BEnumRange.class);
}

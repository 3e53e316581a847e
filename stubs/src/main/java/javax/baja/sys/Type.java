// Stand-in for Niagara's javax.baja.sys.Type.
package javax.baja.sys;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import javax.baja.util.BTypeSpec;
import javax.baja.util.Lexicon;

public final class Type
{
  Type(Class<?> cls, String module, String name)
  {
    this.cls = cls;
    this.module = new BModule(module);
    this.name = name;
  }

  public String getTypeName() { return name; }

  public BModule getModule() { return module; }

  public Type getSuperType() { return cls.getSuperclass() == null ? null : Sys.loadType(cls.getSuperclass()); }

  public boolean is(Type t) { return t != null && t.cls.isAssignableFrom(cls); }

  public boolean isAbstract() { return Modifier.isAbstract(cls.getModifiers()); }

  public boolean isInterface() { return cls.isInterface(); }

  public String getDisplayName(Context cx)
  {
    return Lexicon.make(module.getModuleName()).get(name + ".displayName", javax.baja.nre.util.TextUtil.toFriendly(name));
  }

  public BObject getInstance()
  {
    try
    {
      for (Field f : cls.getFields())
        if (f.getName().equals("DEFAULT") && Modifier.isStatic(f.getModifiers()) && f.getDeclaringClass() == cls)
          return (BObject)f.get(null);
      if (BFrozenEnum.class.isAssignableFrom(cls)) return BEnumRange.forFrozen(cls).first();
      Constructor<?> c = cls.getDeclaredConstructor();
      c.setAccessible(true);
      return (BObject)c.newInstance();
    }
    catch (Exception e)
    {
      throw new IllegalStateException("cannot make instance of " + this, e);
    }
  }

  /** The frozen slots of the type, parent's first; a subclass field of the same name replaces the parent's. */
  synchronized List<Slot> frozenSlots()
  {
    if (slots != null) return slots;
    List<Slot> out = cls.getSuperclass() != null && BComplex.class.isAssignableFrom(cls.getSuperclass())
      ? new ArrayList<>(Sys.loadType(cls.getSuperclass()).frozenSlots()) : new ArrayList<>();
    boolean complete = true;
    for (Field f : cls.getDeclaredFields())
    {
      int m = f.getModifiers();
      if (!Modifier.isStatic(m) || !Modifier.isPublic(m) || !Slot.class.isAssignableFrom(f.getType())) continue;
      try
      {
        Slot s = (Slot)f.get(null);
        if (s == null) { complete = false; continue; }
        if (s.name == null) s.name = f.getName();
        int at = -1;
        for (int i = 0; i < out.size(); i++) if (out.get(i).getName().equals(f.getName())) at = i;
        if (at >= 0) out.set(at, s); else out.add(s);
      }
      catch (IllegalAccessException e) { throw new IllegalStateException(e); }
    }
    if (complete) slots = out;
    return out;
  }

  public String toString() { return module.getModuleName() + ":" + name; }

  final Class<?> cls;
  private final BModule module;
  private final String name;
  private List<Slot> slots;
}

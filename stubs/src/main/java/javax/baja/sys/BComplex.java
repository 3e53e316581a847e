// Stand-in for Niagara's javax.baja.sys.BComplex.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.util.BNameMap;

public abstract class BComplex extends BValue
{
  // slot declaration

  public static Property newProperty(int flags, BValue def, BFacets facets) { return new Property(null, flags, def, facets, false); }
  public static Property newProperty(int flags, boolean def, BFacets facets) { return newProperty(flags, BBoolean.make(def), facets); }
  public static Property newProperty(int flags, int def, BFacets facets) { return newProperty(flags, BInteger.make(def), facets); }
  public static Property newProperty(int flags, long def, BFacets facets) { return newProperty(flags, BLong.make(def), facets); }
  public static Property newProperty(int flags, float def, BFacets facets) { return newProperty(flags, BFloat.make(def), facets); }
  public static Property newProperty(int flags, double def, BFacets facets) { return newProperty(flags, BDouble.make(def), facets); }
  public static Property newProperty(int flags, String def, BFacets facets) { return newProperty(flags, BString.make(def), facets); }
  public static Property newProperty(int flags, BValue def) { return newProperty(flags, def, null); }

  public boolean isComplex() { return true; }

  // slot access

  synchronized List<Slot> slotList()
  {
    if (slots == null)
    {
      slots = new ArrayList<>(getType().frozenSlots());
      for (Slot s : slots)
        if (s instanceof Property)
        {
          BValue d = ((Property)s).def;
          if (d == null) continue;
          BValue v = d.newCopy(true);
          values.put(s, v);
          if (v instanceof BComplex) ((BComplex)v).parentTo(this, (Property)s);
        }
    }
    return slots;
  }

  public Slot getSlot(String name)
  {
    for (Slot s : slotList()) if (s.getName().equals(name)) return s;
    return null;
  }

  public Property getProperty(String name)
  {
    Slot s = getSlot(name);
    return s instanceof Property ? (Property)s : null;
  }

  public Slot[] getSlotsArray() { return slotList().toArray(new Slot[0]); }

  public Property[] getPropertiesArray()
  {
    List<Property> out = new ArrayList<>();
    for (Slot s : slotList()) if (s instanceof Property) out.add((Property)s);
    return out.toArray(new Property[0]);
  }

  public Property[] getDynamicPropertiesArray()
  {
    List<Property> out = new ArrayList<>();
    for (Property p : getPropertiesArray()) if (p.isDynamic()) out.add(p);
    return out.toArray(new Property[0]);
  }

  public BComplex loadSlots() { slotList(); return this; }

  public BValue get(Property p) { slotList(); return values.get(p); }

  public BValue get(String name)
  {
    Property p = getProperty(name);
    return p == null ? null : get(p);
  }

  public boolean getBoolean(Property p) { return ((BBoolean)get(p)).getBoolean(); }
  public int getInt(Property p) { return ((BInteger)get(p)).getInt(); }
  public long getLong(Property p) { return ((BLong)get(p)).getLong(); }
  public float getFloat(Property p) { return ((BFloat)get(p)).getFloat(); }
  public double getDouble(Property p) { return ((BDouble)get(p)).getDouble(); }
  public String getString(Property p) { return ((BString)get(p)).getString(); }

  public void set(Property p, BValue v) { set(p, v, null); }

  public void set(String name, BValue v) { set(getProperty(name), v, null); }

  public void set(Property p, BValue v, Context cx)
  {
    if (p == null) throw new IllegalArgumentException("no such property");
    slotList();
    if (v instanceof BComplex)
    {
      BComplex c = (BComplex)v;
      if (c.parent != null && c.parent != this) throw new IllegalArgumentException("value already parented: " + c.getName());
      BValue old = values.get(p);
      if (old instanceof BComplex && old != c) ((BComplex)old).unparent();
      values.put(p, v);
      c.parentTo(this, p);
    }
    else
      values.put(p, v);
    fireChanged(p, cx);
  }

  public void setBoolean(Property p, boolean v, Context cx) { set(p, BBoolean.make(v), cx); }
  public void setInt(Property p, int v, Context cx) { set(p, BInteger.make(v), cx); }
  public void setLong(Property p, long v, Context cx) { set(p, BLong.make(v), cx); }
  public void setDouble(Property p, double v, Context cx) { set(p, BDouble.make(v), cx); }
  public void setString(Property p, String v, Context cx) { set(p, BString.make(v), cx); }

  void fireChanged(Property p, Context cx)
  {
    BComplex c = this;
    Property top = p;
    while (c != null && !(c instanceof BComponent)) { top = c.propInParent; c = c.parent; }
    if (c != null && top != null) ((BComponent)c).changed(top, cx);
  }

  // flags and facets

  public int getFlags(Slot s) { Integer f = flags.get(s); return f != null ? f : s.flags; }

  public void setFlags(Slot s, int f) { setFlags(s, f, null); }

  /**
   * In this stub the context is ignored and no flagsChanged callback runs on the component, unlike
   * Niagara, which reports flag changes to the component.
   */
  public void setFlags(Slot s, int f, Context cx) { slotList(); flags.put(s, f); }

  public BFacets getSlotFacets(Slot s)
  {
    BFacets f = facets.get(s);
    return f != null ? f : s == null ? BFacets.NULL : s.facets;
  }

  // tree

  void parentTo(BComplex p, Property prop)
  {
    parent = p;
    propInParent = prop;
    BComponent owner = p instanceof BComponent ? (BComponent)p : null;
    if (this instanceof BComponent && owner != null && owner.isMounted()) ((BComponent)this).mount(owner.getComponentSpace());
  }

  void unparent()
  {
    if (this instanceof BComponent) ((BComponent)this).unmount();
    parent = null;
    propInParent = null;
  }

  public BComplex getParent() { return parent; }

  public Property getPropertyInParent() { return propInParent; }

  public String getName() { return propInParent == null ? null : propInParent.getName(); }

  public String getDisplayName(Context cx)
  {
    if (parent == null || propInParent == null) return getType().getDisplayName(cx);
    return parent.getDisplayName(propInParent, cx);
  }

  public String getDisplayName(Slot s, Context cx)
  {
    BValue names = get("displayNames");
    if (names instanceof BNameMap)
    {
      javax.baja.util.BFormat n = ((BNameMap)names).get(s.getName());
      if (n != null) return n.format(this, cx);
    }
    return SlotPath.unescape(javax.baja.nre.util.TextUtil.toFriendly(s.getName()));
  }

  public BComponent getComponentParent()
  {
    BComplex p = parent;
    while (p != null && !(p instanceof BComponent)) p = p.parent;
    return (BComponent)p;
  }

  public SlotPath getSlotPath()
  {
    if (parent == null) return this instanceof BComponent && ((BComponent)this).space != null ? new SlotPath("slot:/") : null;
    SlotPath pp = parent.getSlotPath();
    if (pp == null) return null;
    String base = pp.getBody();
    return new SlotPath("slot:" + (base.endsWith("/") ? base : base + "/") + getName());
  }

  public String toPathString()
  {
    SlotPath p = getSlotPath();
    return p == null ? String.valueOf(getName()) : p.getBody();
  }

  public BOrd getNavOrd()
  {
    SlotPath p = getSlotPath();
    return p == null ? BOrd.NULL : BOrd.make("station:|" + p);
  }

  // copies

  public BValue newCopy(boolean exact)
  {
    BComplex c = (BComplex)getType().getInstance();
    copyInto(c, exact);
    return c;
  }

  void copyInto(BComplex c, boolean exact)
  {
    for (Slot s : slotList())
    {
      if (!(s instanceof Property)) { if (s.isDynamic()) c.slotList().add(s); continue; }
      Property p = (Property)s;
      BValue v = get(p);
      BValue copy = v == null ? null : v.newCopy(exact);
      if (p.isDynamic())
        c.addDynamic(p.getName(), copy, getFlags(p), getSlotFacets(p));
      else
        c.values.put(c.getSlot(p.getName()), copy);
      if (copy instanceof BComplex) ((BComplex)copy).parentTo(c, (Property)c.getSlot(p.getName()));
      if (flags.containsKey(p)) c.flags.put(c.getSlot(p.getName()), flags.get(p));
      if (facets.containsKey(p)) c.facets.put(c.getSlot(p.getName()), facets.get(p));
    }
  }

  Property addDynamic(String name, BValue v, int f, BFacets fc)
  {
    Property p = new Property(name, f, v, fc, true);
    slotList().add(p);
    values.put(p, v);
    return p;
  }

  public boolean equivalent(Object o)
  {
    if (!(o instanceof BComplex) || ((BComplex)o).getType() != getType()) return false;
    BComplex c = (BComplex)o;
    Property[] a = getPropertiesArray(), b = c.getPropertiesArray();
    if (a.length != b.length) return false;
    for (int i = 0; i < a.length; i++)
    {
      if (!a[i].getName().equals(b[i].getName())) return false;
      BValue x = get(a[i]), y = c.get(b[i]);
      if (x == null ? y != null : !x.equivalent(y)) return false;
    }
    return true;
  }

  public String toString(Context cx) { return toString(); }

  public void spy(javax.baja.spy.SpyWriter out) throws Exception
  {
    out.startProps(getType().toString());
    for (Property p : getPropertiesArray()) out.prop(p.getName(), String.valueOf(get(p)));
    out.endProps();
  }

  public String toString()
  {
    String n = getName();
    return n == null ? getType().toString() : n;
  }

  BComplex parent;
  Property propInParent;
  List<Slot> slots;
  final Map<Slot, BValue> values = new HashMap<>();
  final Map<Slot, Integer> flags = new HashMap<>();
  final Map<Slot, BFacets> facets = new HashMap<>();

  public static final Type TYPE = Sys.loadType(BComplex.class);
}

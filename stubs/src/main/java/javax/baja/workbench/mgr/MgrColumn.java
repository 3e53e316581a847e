// Stand-in for Niagara's javax.baja.workbench.mgr.MgrColumn.
package javax.baja.workbench.mgr;

import javax.baja.naming.SlotPath;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.fieldeditor.BWbFieldEditor;

/** A manager column; flag 1 = editable in the new/edit dialog, 2 = hidden by default. */
public abstract class MgrColumn
{
  protected MgrColumn(String displayName, int flags)
  {
    this.displayName = displayName;
    this.flags = flags;
  }

  public String getDisplayName() { return displayName; }

  public boolean isEditable() { return (flags & 1) != 0; }

  public boolean isReadonly() { return !isEditable(); }

  public abstract Object get(Object row);

  public String toDisplayString(Object row, Object value, Context cx)
  {
    return value == null ? "" : value instanceof BObject ? ((BObject)value).toString(cx) : value.toString();
  }

  public BValue load(MgrEditRow row) { return (BValue)get(row.getTarget()); }

  public void save(MgrEditRow row, BValue value, Context cx) { }

  protected BFacets getFacets(MgrEditRow row) { return BFacets.NULL; }

  /** The editor of this column's value of the first row (the current editor reloaded, if given). */
  public BWbEditor toEditor(MgrEditRow[] rows, int colIndex, BWbEditor currentEditor)
  {
    BValue v = load(rows[0]);
    BWbEditor ed = currentEditor;
    if (ed == null) ed = BWbFieldEditor.makeFor(v, getFacets(rows[0]));
    else ed.loadValue(v, getFacets(rows[0]));
    ed.setReadonly(isReadonly());
    return ed;
  }

  private final String displayName;
  private final int flags;

  public static class Path extends MgrColumn
  {
    public Path(int flags) { super("Path", flags); }

    public Object get(Object row) { return BString.make(((BComplex)row).toPathString()); }
  }

  /** The component's name; saving renames it (or names a new one). */
  public static class Name extends MgrColumn
  {
    public Name() { this(1); }

    public Name(int flags) { super("Name", flags); }

    public Object get(Object row) { return BString.make(((BComplex)row).getName()); }

    public String toDisplayString(Object row, Object value, Context cx) { return SlotPath.unescape(value.toString()); }

    public BValue load(MgrEditRow row) { return BString.make(SlotPath.unescape(row.name)); }

    public void save(MgrEditRow row, BValue value, Context cx)
    {
      String n = SlotPath.escape(value.toString());
      BComponent t = row.getTarget();
      if (t.getParent() instanceof BComponent && !n.equals(t.getName())) ((BComponent)t.getParent()).rename(t.getPropertyInParent(), n, cx);
      row.name = n;
    }
  }

  public static class Prop extends MgrColumn
  {
    public Prop(Property prop, int flags)
    {
      super(TextUtil.toFriendly(prop.getName()), flags);
      this.prop = prop;
    }

    public Object get(Object row) { return ((BComplex)row).get(prop); }

    public String toDisplayString(Object row, Object value, Context cx)
    {
      return value instanceof BObject && row instanceof BComplex ? ((BObject)value).toString(((BComplex)row).getSlotFacets(prop)) : super.toDisplayString(row, value, cx);
    }

    public BValue load(MgrEditRow row) { return row.getTarget().get(prop).newCopy(); }

    public void save(MgrEditRow row, BValue value, Context cx)
    {
      if (!row.getTarget().get(prop).equivalent(value)) row.getTarget().set(prop, value.newCopy(), cx);
    }

    protected BFacets getFacets(MgrEditRow row) { return row.getTarget().getSlotFacets(prop); }

    private final Property prop;
  }

  /** A property reached through a path of properties. */
  public static class PropPath extends MgrColumn
  {
    public PropPath(Property[] path, int flags) { this(TextUtil.toFriendly(path[path.length - 1].getName()), path, flags); }

    public PropPath(String displayName, Property[] path, int flags)
    {
      super(displayName, flags);
      this.path = path;
    }

    private BComplex owner(Object row)
    {
      BComplex c = (BComplex)row;
      for (int i = 0; i < path.length - 1 && c != null; i++) c = (BComplex)c.get(path[i]);
      return c;
    }

    public Object get(Object row) { BComplex c = owner(row); return c == null ? null : c.get(path[path.length - 1]); }

    public BValue load(MgrEditRow row) { return ((BValue)get(row.getTarget())).newCopy(); }

    public void save(MgrEditRow row, BValue value, Context cx)
    {
      BComplex c = owner(row.getTarget());
      if (!c.get(path[path.length - 1]).equivalent(value)) c.set(path[path.length - 1], value.newCopy(), cx);
    }

    private final Property[] path;
  }
}

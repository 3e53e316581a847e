// Stand-in for Niagara's javax.baja.sys.BComponent.
package javax.baja.sys;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.space.BComponentSpace;
import javax.baja.util.IFuture;

public class BComponent extends BComplex implements BINavNode
{
  public static Action newAction(int flags, BFacets facets) { return new Action(flags, facets); }
  /**
   * The parameter default is dropped in this stub, unlike Niagara, where the action keeps it as
   * its parameter default.
   */
  public static Action newAction(int flags, BValue paramDefault, BFacets facets) { return new Action(flags, facets); }
  public static Topic newTopic(int flags, BFacets facets) { return new Topic(flags, facets); }
  public static Topic newTopic(int flags, BValue eventDefault, BFacets facets) { return new Topic(flags, facets); }

  public Type getType() { return TYPE; }

  public boolean isComponent() { return true; }

  // dynamic slots

  public Property add(String name, BValue value) { return add(name, value, 0, null, null); }
  public Property add(String name, BValue value, int flags) { return add(name, value, flags, null, null); }
  public Property add(String name, BValue value, int flags, BFacets facets) { return add(name, value, flags, facets, null); }

  public Property add(String name, BValue value, int flags, BFacets facets, Context cx)
  {
    if (value instanceof BComponent)
    {
      BComponent c = (BComponent)value;
      if (!c.isParentLegal(this) || !isChildLegal(c))
        throw new IllegalArgumentException("Illegal parent: " + getType() + " for " + c.getType());
    }
    if (value instanceof BComplex && ((BComplex)value).parent != null) throw new IllegalArgumentException("value already parented");
    if (name == null) name = value.getType().getTypeName() + "?";
    Property p;
    synchronized (this)
    {
      if (name.endsWith("?"))
      {
        String base = name.substring(0, name.length() - 1);
        name = base;
        for (int i = 1; getSlot(name) != null; i++) name = base + i;
      }
      else if (getSlot(name) != null) throw new IllegalArgumentException("duplicate slot name: " + name);
      p = addDynamic(name, value, flags, facets);
    }
    if (value instanceof BComplex) ((BComplex)value).parentTo(this, p);
    if (isRunning()) added(p, cx);
    return p;
  }

  public void remove(String name) { remove(getProperty(name), null); }
  public void remove(Property p) { remove(p, null); }
  public void remove(BComplex child) { remove(child.getPropertyInParent(), null); }

  public void remove(Property p, Context cx)
  {
    if (p == null || !p.isDynamic()) throw new IllegalArgumentException("cannot remove " + p);
    BValue old;
    synchronized (this) { old = values.remove(p); slotList().remove(p); }
    if (old instanceof BComplex) ((BComplex)old).unparent();
    if (isRunning()) removed(p, old, cx);
  }

  public void removeAll() { removeAll(null); }

  public void removeAll(Context cx) { for (Property p : getDynamicPropertiesArray()) remove(p, cx); }

  public void rename(Property p, String newName) { rename(p, newName, null); }

  public void rename(Property p, String newName, Context cx)
  {
    if (!p.isDynamic() || getSlot(newName) != null) throw new IllegalArgumentException("cannot rename " + p + " to " + newName);
    String old = p.name;
    p.name = newName;
    if (isRunning()) renamed(p, old, cx);
  }

  @SuppressWarnings("unchecked")
  public <T> T[] getChildren(Class<T> cls)
  {
    List<Object> out = new ArrayList<>();
    for (Property p : getPropertiesArray())
    {
      BValue v = get(p);
      if (v instanceof BComponent && cls.isInstance(v)) out.add(v);
    }
    return out.toArray((T[])java.lang.reflect.Array.newInstance(cls, out.size()));
  }

  // legality and callbacks

  public boolean isParentLegal(BComponent parent) { return true; }

  public boolean isChildLegal(BComponent child) { return true; }

  public void started() throws Exception { }

  public void descendantsStarted() throws Exception { }

  public void stopped() throws Exception { }

  public void changed(Property p, Context cx) { }

  public void added(Property p, Context cx) { }

  public void removed(Property p, BValue old, Context cx) { }

  public void renamed(Property p, String oldName, Context cx) { }

  // actions and topics

  public BValue invoke(Action a, BValue arg) { return invoke(a, arg, null); }

  public BValue invoke(Action a, BValue arg, Context cx)
  {
    slotList();
    if (a.isAsync() && isRunning())
    {
      post(a, arg, cx);
      return null;
    }
    BValue r = doInvoke(a, arg, cx);
    propagate(a, arg, cx);
    return r;
  }

  public BValue doInvoke(Action a, BValue arg, Context cx)
  {
    String name = "do" + Character.toUpperCase(a.getName().charAt(0)) + a.getName().substring(1);
    for (Class<?> c = getClass(); c != null; c = c.getSuperclass())
      for (Method m : c.getDeclaredMethods())
      {
        if (!m.getName().equals(name)) continue;
        Class<?>[] pt = m.getParameterTypes();
        Object[] args;
        if (pt.length == 2) args = new Object[] { arg, cx };
        else if (pt.length == 1) args = new Object[] { pt[0] == Context.class ? cx : arg };
        else if (pt.length == 0) args = new Object[0];
        else continue;
        if (pt.length >= 1 && pt[0] != Context.class && arg != null && !pt[0].isInstance(arg)) continue;
        try
        {
          m.setAccessible(true);
          Object r = m.invoke(this, args);
          return r instanceof BValue ? (BValue)r : null;
        }
        catch (InvocationTargetException e)
        {
          if (e.getCause() instanceof RuntimeException) throw (RuntimeException)e.getCause();
          if (e.getCause() instanceof Error) throw (Error)e.getCause();
          throw new RuntimeException(e.getCause());
        }
        catch (IllegalAccessException e) { throw new IllegalStateException(e); }
      }
    throw new IllegalStateException("no method " + name + " on " + getType());
  }

  public IFuture post(Action a, BValue arg, Context cx)
  {
    engine.execute(() -> doInvokeAndPropagate(a, arg, cx));
    return null;
  }

  private void doInvokeAndPropagate(Action a, BValue arg, Context cx)
  {
    try { doInvoke(a, arg, cx); propagate(a, arg, cx); }
    catch (Exception e) { java.util.logging.Logger.getLogger("sys").log(java.util.logging.Level.SEVERE, "action " + a + " failed", e); }
  }

  public void fire(Topic t, BValue event, Context cx) { propagate(t, event, cx); }

  public void fire(Topic t, BValue event) { fire(t, event, null); }

  private void propagate(Slot source, BValue value, Context cx)
  {
    for (BLink l : links)
      if (l.sourceSlot == source) l.target.invoke((Action)l.targetSlot, value, cx);
  }

  public void linkTo(BComponent source, Slot sourceSlot, Slot targetSlot) { linkTo(null, source, sourceSlot, targetSlot); }

  /**
   * In this stub the name is ignored and no link slot is added, unlike Niagara, where linkTo
   * stores the new link as a dynamic property of this component.
   */
  public void linkTo(String name, BComponent source, Slot sourceSlot, Slot targetSlot)
  {
    BLink l = new BLink(sourceSlot, this, targetSlot);
    source.links.add(l);
    targetLinks.add(l);
  }

  /** The links into the given slot of this component. */
  public BLink[] getLinks(Slot slot)
  {
    List<BLink> out = new ArrayList<>();
    for (BLink l : targetLinks) if (l.targetSlot == slot) out.add(l);
    return out.toArray(new BLink[0]);
  }

  // space

  void mount(BComponentSpace s)
  {
    if (space == s) return;
    space = s;
    handle = s.register(this);
    for (BComponent c : getChildren(BComponent.class)) c.mount(s);
    if (s.isRunning()) start();
  }

  void start()
  {
    if (running) return;
    running = true;
    try { started(); }
    catch (Exception e) { java.util.logging.Logger.getLogger("sys").log(java.util.logging.Level.SEVERE, "start failed: " + toPathString(), e); }
    for (BComponent c : getChildren(BComponent.class)) c.start();
    try { descendantsStarted(); }
    catch (Exception e) { java.util.logging.Logger.getLogger("sys").log(java.util.logging.Level.SEVERE, "start failed: " + toPathString(), e); }
  }

  void unmount()
  {
    for (BComponent c : getChildren(BComponent.class)) c.unmount();
    if (running)
    {
      running = false;
      try { stopped(); } catch (Exception e) { }
    }
    if (space != null) space.unregister(this);
    space = null;
  }

  public BComponentSpace getComponentSpace() { return space; }

  public boolean isMounted() { return space != null; }

  public boolean isRunning() { return running; }

  public String getHandle() { return handle; }

  public BOrd getHandleOrd() { return handle == null ? BOrd.NULL : BOrd.make("station:|h:" + handle); }

  public BOrd getSlotPathOrd() { return getNavOrd(); }

  public boolean isComponentReadonly() { return parent != null && (parent.getFlags(propInParent) & Flags.READONLY) != 0; }

  public void lease() { }

  public void lease(int depth) { }

  public String getNavName() { return getName(); }

  public String getNavDisplayName(Context cx) { return getDisplayName(cx); }

  public BINavNode getNavParent() { return getComponentParent(); }

  public BINavNode[] getNavChildren()
  {
    List<BINavNode> out = new ArrayList<>();
    for (Property p : getPropertiesArray())
      if (get(p) instanceof BComponent && (getFlags(p) & Flags.HIDDEN) == 0) out.add((BComponent)get(p));
    return out.toArray(new BINavNode[0]);
  }

  public BIcon getNavIcon() { return getIcon(); }

  public void subscribed() { }

  public void unsubscribed() { }

  BComponentSpace space;
  String handle;
  volatile boolean running;
  int subscribers;
  final List<BLink> links = new CopyOnWriteArrayList<>(), targetLinks = new CopyOnWriteArrayList<>();
  static final ExecutorService engine = Executors.newSingleThreadExecutor(r -> { Thread t = new Thread(r, "Engine"); t.setDaemon(true); return t; });

  public static final Type TYPE = Sys.loadType(BComponent.class);
}

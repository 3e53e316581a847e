// Stand-in for Niagara's javax.baja.space.BComponentSpace.
package javax.baja.space;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BComponentSpace extends BObject
{
  public BComponentSpace(BComponent root) { this.root = root; }

  public BComponent getRootComponent() { return root; }

  public boolean isProxyComponentSpace() { return false; }

  public void sync() throws Exception { }

  public boolean isRunning() { return running; }

  public void setRunning(boolean b) { running = b; }

  public String register(BComponent c)
  {
    String h = Integer.toHexString(next.incrementAndGet());
    handles.put(h, c);
    return h;
  }

  public void unregister(BComponent c) { handles.remove(c.getHandle()); }

  public BComponent findByHandle(String handle) { return handles.get(handle); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponentSpace.class);

  private final BComponent root;
  private final Map<String, BComponent> handles = new ConcurrentHashMap<>();
  private final AtomicInteger next = new AtomicInteger();
  private volatile boolean running;
}

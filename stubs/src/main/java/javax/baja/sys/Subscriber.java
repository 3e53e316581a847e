// Stand-in for Niagara's javax.baja.sys.Subscriber: keeps what it watches; in one station nothing needs to be synced.
package javax.baja.sys;

import java.util.ArrayList;
import java.util.List;

public class Subscriber
{
  public void event(BComponentEvent event) { }

  public void subscribe(BComponent c) { if (!subscribed.contains(c)) { subscribed.add(c); if (c.subscribers++ == 0) c.subscribed(); } }

  /**
   * Ignores depth and cx; Niagara also subscribes descendants down to that depth.
   */
  public void subscribe(BComponent[] cs, int depth, Context cx) { for (BComponent c : cs) subscribe(c); }

  public void unsubscribe(BComponent c) { if (subscribed.remove(c) && --c.subscribers == 0) c.unsubscribed(); }

  public void unsubscribeAll() { for (BComponent c : subscribed.toArray(new BComponent[0])) unsubscribe(c); }

  private final List<BComponent> subscribed = new ArrayList<>();
}

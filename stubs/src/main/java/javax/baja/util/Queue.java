// Stand-in for Niagara's javax.baja.util.Queue.
package javax.baja.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class Queue
{
  public Queue(int max) { this.max = max; q = new LinkedBlockingQueue<>(max); }

  public void enqueue(Object o)
  {
    if (!q.offer(o)) throw new IllegalStateException("queue full");
  }

  public Object dequeue(int timeout) throws InterruptedException { return q.poll(timeout, TimeUnit.MILLISECONDS); }

  public int size() { return q.size(); }

  public int maxSize() { return max; }

  private final int max;
  private final LinkedBlockingQueue<Object> q;
}

// Stand-in for Niagara's javax.baja.util.Worker.
package javax.baja.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Runs the Runnables of its queue on its own thread. */
public class Worker implements Runnable
{
  public Worker(Queue queue) { this.queue = queue; }

  public synchronized void start(String name)
  {
    if (thread != null) return;
    thread = new Thread(this, name);
    thread.setDaemon(true);
    thread.start();
  }

  public synchronized void stop()
  {
    if (thread != null) thread.interrupt();
    thread = null;
  }

  public void run()
  {
    Thread me = Thread.currentThread();
    while (thread == me)
    {
      try
      {
        Object r = queue.dequeue(1000);
        if (r instanceof Runnable) ((Runnable)r).run();
      }
      catch (InterruptedException e) { return; }
      catch (Throwable e) { Logger.getLogger("sys.worker").log(Level.SEVERE, "worker task failed", e); }
    }
  }

  private final Queue queue;
  private volatile Thread thread;
}

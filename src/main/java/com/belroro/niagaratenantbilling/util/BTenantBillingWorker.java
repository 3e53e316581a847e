/*
 * Runs posted Runnables on a single queue-backed Worker whose queue capacity comes from the
 * maxQueueSize property. getWorker builds the queue and Worker lazily, and post and the size
 * methods use that queue. Changing maxQueueSize while running tears both down and rebuilds them.
 */
package com.belroro.niagaratenantbilling.util;

import javax.baja.sys.Context;
import javax.baja.sys.NotRunningException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BWorker;
import javax.baja.util.IFuture;
import javax.baja.util.Queue;
import javax.baja.util.Worker;

public final class BTenantBillingWorker
    extends BWorker
{
  public static final Type TYPE = Sys.loadType(BTenantBillingWorker.class);

  public final IFuture post(Runnable r)
  {
    // Posting needs both a running component and a queue built by getWorker; the job is queued
    // without a future, so null is returned.
    if ((isRunning()) && (queue != null)) {
      queue.enqueue(r);
      return null;
    }
    throw new NotRunningException();
  }

  protected Queue makeQueue(int max)
  {
    return new Queue(max);
  }

  public final Worker getWorker()
  {
    if (worker == null)
    {
      queue = makeQueue(getMaxQueueSize());
      worker = new Worker(queue);
    }
    return worker;
  }

  public int getSize()
  {
    // Requires getWorker to have run, since queue stays null until then.
    return queue.size();
  }

  public int getMaxSize()
  {
    return queue.maxSize();
  }

  protected String getWorkerThreadName()
  {
    // For a parent named Svc and this worker named w, the thread is named TenantBillingWkr:Svc:w.
    return "TenantBillingWkr:" + getParent().getName() + ":" + getName();
  }

  @Override
  public void changed(Property property, Context context)
  {
    super.changed(property, context);
    if (!isRunning()) {
      return;
    }
    // rebuild the queue and restart the worker with the new size
    if ((property.equals(maxQueueSize)) && 
      (queue != null))
    {
      // The old worker is stopped before its references are cleared; with both fields null,
      // getWorker builds a queue of the new size before the worker restarts.
      stopWorker();
      queue = null;
      this.worker = null;
      getWorker();
      startWorker();
    }
  }

  private Queue queue = null;
  private Worker worker = null;
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
public static final Property maxQueueSize = newProperty(0, 512, null);

  public int getMaxQueueSize() { return getInt(maxQueueSize); }

  public void setMaxQueueSize(int v) { setInt(maxQueueSize, v, null); }


  public Type getType() { return TYPE; }

  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
}

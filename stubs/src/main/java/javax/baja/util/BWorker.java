// Stand-in for Niagara's javax.baja.util.BWorker.
package javax.baja.util;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BWorker extends BComponent
{
  public abstract Worker getWorker();

  protected String getWorkerThreadName() { return "Worker:" + getName(); }

  public void started() throws Exception { startWorker(); }

  public void stopped() throws Exception { stopWorker(); }

  public void startWorker() { getWorker().start(getWorkerThreadName()); }

  public void stopWorker() { getWorker().stop(); }

  public static final Type TYPE = Sys.loadType(BWorker.class);
}

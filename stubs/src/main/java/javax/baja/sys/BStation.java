// Stand-in for Niagara's javax.baja.sys.BStation.
package javax.baja.sys;

import java.io.File;
import javax.baja.space.BComponentSpace;

public class BStation extends BComponent
{
  public static final Property Services = newProperty(0, new BServiceContainer(), null);

  public BServiceContainer getServices() { return (BServiceContainer)get(Services); }

  public File getHome() { return home; }

  public void setHome(File home) { this.home = home; }

  /** Mounts the tree in a new component space, starts every component, then every service (licence check first). */
  public void startStation()
  {
    Sys.setStation(this);
    BComponentSpace s = new BComponentSpace(this);
    s.setRunning(true);
    mount(s);
    for (BIService svc : getServices().getChildren(BIService.class))
    {
      try
      {
        if (svc instanceof BAbstractService) ((BAbstractService)svc).checkLicense();
        svc.serviceStarted();
      }
      catch (Exception e) { java.util.logging.Logger.getLogger("sys").log(java.util.logging.Level.SEVERE, "service start failed", e); }
    }
  }

  public void stopStation()
  {
    getComponentSpace().setRunning(false);
    unmount();
  }

  BIService findService(Type type)
  {
    for (BIService s : getServices().getChildren(BIService.class))
      for (Type t : s.getServiceTypes()) if (t.is(type)) return s;
    return null;
  }

  private File home = new File(".");

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStation.class);
}

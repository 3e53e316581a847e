// Stand-in for Niagara's javax.baja.sys.BAbstractService.
package javax.baja.sys;

import javax.baja.license.Feature;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.status.BStatus;

public abstract class BAbstractService extends BComponent implements BIService
{
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT, BStatus.ok, null);
  public static final Property enabled = newProperty(0, true, null);
  public static final Property faultCause = newProperty(Flags.READONLY | Flags.TRANSIENT, "", null);

  public BStatus getStatus() { return (BStatus)get(status); }
  public boolean getEnabled() { return getBoolean(enabled); }

  public Type[] getServiceTypes() { return new Type[] { getType() }; }

  public void serviceStarted() throws Exception { }

  public void serviceStopped() throws Exception { }

  public Feature getLicenseFeature() { return null; }

  /** Runs the service's licence check: a refused feature marks the service fault, not licensed. */
  void checkLicense()
  {
    try
    {
      getLicenseFeature();
    }
    catch (FeatureNotLicensedException e)
    {
      set(faultCause, BString.make("not licensed: " + e.getMessage()));
      set(status, BStatus.makeFault(BStatus.ok, true));
      java.util.logging.Logger.getLogger("sys").warning(getType() + " not licensed: " + e.getMessage());
    }
  }

  public static final Type TYPE = Sys.loadType(BAbstractService.class);
}

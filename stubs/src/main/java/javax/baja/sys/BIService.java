// Stand-in for Niagara's javax.baja.sys.BIService.
package javax.baja.sys;

public interface BIService extends BInterface
{
  Type[] getServiceTypes();

  void serviceStarted() throws Exception;

  void serviceStopped() throws Exception;
}

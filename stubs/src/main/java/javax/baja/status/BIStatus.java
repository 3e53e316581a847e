// Stand-in for Niagara's javax.baja.status.BIStatus.
package javax.baja.status;

import javax.baja.sys.BInterface;

public interface BIStatus extends BInterface
{
  BStatus getStatus();
}

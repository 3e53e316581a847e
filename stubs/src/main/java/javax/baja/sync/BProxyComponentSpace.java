// Stand-in for Niagara's javax.baja.sync.BProxyComponentSpace.
package javax.baja.sync;

import javax.baja.space.BComponentSpace;
import javax.baja.sys.BComponent;

public class BProxyComponentSpace extends BComponentSpace
{
  public BProxyComponentSpace(BComponent root) { super(root); }

  public boolean isProxyComponentSpace() { return true; }
}

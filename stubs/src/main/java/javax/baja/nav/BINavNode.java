// Stand-in for Niagara's javax.baja.nav.BINavNode.
package javax.baja.nav;

import javax.baja.naming.BOrd;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInterface;
import javax.baja.sys.Context;

public interface BINavNode extends BInterface
{
  String getNavName();

  String getNavDisplayName(Context cx);

  BINavNode getNavParent();

  BINavNode[] getNavChildren();

  BOrd getNavOrd();

  BIcon getNavIcon();
}

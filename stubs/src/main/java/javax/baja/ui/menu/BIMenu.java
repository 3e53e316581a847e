// Stand-in for Niagara's javax.baja.ui.menu.BIMenu.
package javax.baja.ui.menu;

import javax.baja.sys.BInterface;

public interface BIMenu extends BInterface
{
}

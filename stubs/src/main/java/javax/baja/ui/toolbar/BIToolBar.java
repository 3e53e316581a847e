// Stand-in for Niagara's javax.baja.ui.toolbar.BIToolBar.
package javax.baja.ui.toolbar;

import javax.baja.sys.BInterface;
import javax.baja.ui.BButton;
import javax.baja.ui.Command;

public interface BIToolBar extends BInterface
{
  BButton add(String name, Command cmd);
}

// Stand-in for Niagara's javax.baja.ui.event.BMouseEvent.
package javax.baja.ui.event;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BMouseEvent extends BWidgetEvent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMouseEvent.class);
}

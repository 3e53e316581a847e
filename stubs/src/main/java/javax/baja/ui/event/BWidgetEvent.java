// Stand-in for Niagara's javax.baja.ui.event.BWidgetEvent.
package javax.baja.ui.event;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BWidgetEvent extends BSimple
{
  public BWidgetEvent() { }
  public BWidgetEvent(BWidget widget) { this.widget = widget; }

  public BWidget getWidget() { return widget; }

  public String encodeToString() { return ""; }
  public boolean equals(Object o) { return o == this; }
  public int hashCode() { return System.identityHashCode(this); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWidgetEvent.class);

  private BWidget widget;
}

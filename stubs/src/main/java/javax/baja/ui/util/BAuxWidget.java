// Stand-in for Niagara's javax.baja.ui.util.BAuxWidget.
package javax.baja.ui.util;

import javax.baja.gx.BSize;
import javax.baja.gx.Graphics;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.event.BMouseEvent;

public class BAuxWidget extends BWidget
{
  public BAuxWidget() { }
  public BAuxWidget(Support support) { this.support = support; }

  public Support getSupport() { return support; }

  public static class Support
  {
    public BSize getPreferredSize() { return BSize.make(0, 0); }
    public void paint(Graphics g, double width, double height) { }
    public void mousePressed(BMouseEvent event) { }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAuxWidget.class);

  private Support support;
}

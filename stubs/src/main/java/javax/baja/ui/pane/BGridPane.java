// Stand-in for Niagara's javax.baja.ui.pane.BGridPane.
package javax.baja.ui.pane;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;

public class BGridPane extends BPane
{
  public BGridPane() { }
  public BGridPane(int columnCount) { this.columnCount = columnCount; }

  public int getColumnCount() { return columnCount; }
  public void setColumnCount(int v) { columnCount = v; }
  /**
   * Alignment and gap settings keep nothing, unlike Niagara's grid pane, which lays out by them.
   */
  public void setColumnAlign(BHalign v) { }
  public void setRowAlign(BValign v) { }
  public void setColumnGap(double v) { }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BGridPane.class);

  private int columnCount = 2;
}

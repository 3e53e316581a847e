// Stand-in for Niagara's javax.baja.ui.table.BTable.
package javax.baja.ui.table;

import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;

public class BTable extends BWidget
{
  public static final Topic selectionModified = newTopic(0, null);

  public BTable() { }
  public BTable(TableModel model) { this.model = model; }

  public TableModel getModel() { return model; }
  public void setModel(TableModel m) { model = m; selection.rows.clear(); }

  public boolean isMultipleSelection() { return multiple; }
  public void setMultipleSelection(boolean v) { multiple = v; }

  public TableSelection getSelection() { return selection; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTable.class);

  private TableModel model;
  private boolean multiple = true;
  private final TableSelection selection = new TableSelection(this);
}

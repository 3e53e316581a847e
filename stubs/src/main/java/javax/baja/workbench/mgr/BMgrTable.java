// Stand-in for Niagara's javax.baja.workbench.mgr.BMgrTable.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;
import javax.baja.collection.BITable;
import javax.baja.collection.Tables;
import javax.baja.naming.SlotPath;
import javax.baja.sys.Action;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.table.BTable;
import javax.baja.ui.table.TableModel;

public class BMgrTable extends BTable
{
  /** Linked from selectionModified: the controller updates its commands. */
  public static final Action selectionChanged = newAction(0, null);
  public void doSelectionChanged()
  {
    if (mgrModel.getManager().getController() != null) mgrModel.getManager().getController().updateCommands();
  }

  BMgrTable(MgrModel m)
  {
    mgrModel = m;
    setModel(new Model());
    linkTo(this, selectionModified, selectionChanged);
  }

  public Model getModel() { return (Model)super.getModel(); }

  public BComponent getComponentAt(int row)
  {
    BComponent[] rows = mgrModel.getRows();
    return row >= 0 && row < rows.length ? rows[row] : null;
  }

  public BComponent[] getSelectedComponents()
  {
    List<BComponent> r = new ArrayList<>();
    for (int i : getSelection().getRows()) if (getComponentAt(i) != null) r.add(getComponentAt(i));
    return r.toArray(new BComponent[0]);
  }

  /** Rows are read live from the loaded component; reload drops a selection past the last row. */
  public void reload()
  {
    for (int i : getSelection().getRows()) if (getComponentAt(i) == null) { getSelection().deselectAll(); break; }
  }

  public class Model extends TableModel
  {
    public int getRowCount() { return mgrModel.getRows().length; }

    public int getColumnCount() { return mgrModel.getColumns().length; }

    public String getColumnName(int col) { return mgrModel.getColumns()[col].getDisplayName(); }

    public Object getValueAt(int row, int col) { return mgrModel.getColumns()[col].get(getComponentAt(row)); }

    /** The table as shown: one row per component, a string cell per column (named by the column). */
    public BITable<BIObject> export()
    {
      MgrColumn[] cols = mgrModel.getColumns();
      String[] names = new String[cols.length];
      for (int c = 0; c < cols.length; c++) names[c] = SlotPath.escape(cols[c].getDisplayName());
      List<BObject> rows = new ArrayList<>();
      for (int r = 0; r < getRowCount(); r++)
      {
        BComponent row = new BComponent();
        for (int c = 0; c < cols.length; c++)
        {
          String s = cols[c].toDisplayString(getComponentAt(r), getValueAt(r, c), null);
          row.add(names[c], BString.make(s == null ? "" : s));
        }
        rows.add(row);
      }
      return (BITable)Tables.make(names, rows);
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BMgrTable.class);

  private final MgrModel mgrModel;
}

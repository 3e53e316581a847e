// Stand-in for Niagara's javax.baja.workbench.mgr.MgrModel.
package javax.baja.workbench.mgr;

import java.util.ArrayList;
import java.util.List;
import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

/** Rows: the children of the loaded component whose type is included (read live); columns from makeColumns. */
public abstract class MgrModel
{
  protected MgrModel(BAbstractManager manager)
  {
    this.manager = manager;
    table = new BMgrTable(this);
  }

  public BAbstractManager getManager() { return manager; }

  public BMgrTable getTable() { return table; }

  protected abstract MgrColumn[] makeColumns();

  public MgrColumn[] getColumns()
  {
    if (columns == null) columns = makeColumns();
    return columns;
  }

  public Type[] getIncludeTypes() { return new Type[] { BComponent.TYPE }; }

  public MgrTypeInfo[] getNewTypes() { return new MgrTypeInfo[0]; }

  protected String makeTableTitle() { return manager.getType().getDisplayName(null); }

  public int getSubscribeDepth() { return 1; }

  BComponent[] getRows()
  {
    List<BComponent> rows = new ArrayList<>();
    if (manager.getCurrentValue() instanceof BComponent)
      for (BComponent c : ((BComponent)manager.getCurrentValue()).getChildren(BComponent.class))
        for (Type t : getIncludeTypes())
          if (c.getType().is(t)) { rows.add(c); break; }
    return rows.toArray(new BComponent[0]);
  }

  private final BAbstractManager manager;
  private final BMgrTable table;
  private MgrColumn[] columns;
}

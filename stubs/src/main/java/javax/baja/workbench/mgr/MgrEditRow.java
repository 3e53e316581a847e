// Stand-in for Niagara's javax.baja.workbench.mgr.MgrEditRow.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;

/** A component being edited (or made) in the manager's edit dialog. */
public class MgrEditRow
{
  public MgrEditRow(BComponent target) { this.target = target; name = target.getName() != null ? target.getName() : target.getType().getTypeName(); }

  public BComponent getTarget() { return target; }

  private final BComponent target;
  String name;
}

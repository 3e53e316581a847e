// Stand-in for Niagara's javax.baja.workbench.mgr.MgrState.
package javax.baja.workbench.mgr;

/** State kept per manager type: saved when a manager is deactivated, restored when one is loaded. */
public class MgrState
{
  protected void saveForType(BAbstractManager m) { }

  protected void restoreForType(BAbstractManager m) { }
}

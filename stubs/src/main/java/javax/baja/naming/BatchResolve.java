// Stand-in for Niagara's javax.baja.naming.BatchResolve.
package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;

public class BatchResolve
{
  public BatchResolve(BOrd[] ords) { this.ords = ords; targets = new OrdTarget[ords.length]; errors = new Exception[ords.length]; }

  /**
   * The context is ignored, and each ord resolves on its own in turn; Niagara's BatchResolve uses
   * the context and batches remote lookups.
   */
  public void resolve(BObject base, javax.baja.sys.Context cx) { resolve(base); }

  public void resolve(BObject base)
  {
    for (int i = 0; i < ords.length; i++)
      try { targets[i] = ords[i].resolve(base); }
      catch (Exception e) { errors[i] = e; }
  }

  public int size() { return ords.length; }

  public boolean isResolved(int i) { return targets[i] != null; }

  public OrdTarget getTarget(int i)
  {
    if (targets[i] == null) throw new UnresolvedException(String.valueOf(ords[i]), errors[i]);
    return targets[i];
  }

  /** The components of the resolved ords, in order, skipping those that did not resolve. */
  public BComponent[] getTargetComponents()
  {
    List<BComponent> out = new ArrayList<>();
    for (OrdTarget t : targets) if (t != null && t.getComponent() != null) out.add(t.getComponent());
    return out.toArray(new BComponent[0]);
  }

  private final BOrd[] ords;
  private final OrdTarget[] targets;
  private final Exception[] errors;
}

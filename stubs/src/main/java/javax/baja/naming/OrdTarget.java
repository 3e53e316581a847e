// Stand-in for Niagara's javax.baja.naming.OrdTarget.
package javax.baja.naming;

import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;

public class OrdTarget
{
  OrdTarget(BOrd ord, BObject object, BComponent component, String view)
  {
    this.ord = ord;
    this.object = object;
    this.component = component;
    this.view = view;
  }

  public static OrdTarget unmounted(BObject object) { return new OrdTarget(BOrd.NULL, object, null, null); }

  public BObject get() { return object; }

  public BComponent getComponent() { return object instanceof BComponent ? (BComponent)object : component; }

  public BOrd getOrd() { return ord; }

  /** The view named by a trailing view: query, or null. */
  public String getViewId() { return view; }

  private final BOrd ord;
  private final BObject object;
  private final BComponent component;
  private final String view;
}

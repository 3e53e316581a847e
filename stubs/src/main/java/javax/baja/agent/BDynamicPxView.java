// Stand-in for Niagara's javax.baja.agent.BDynamicPxView.
package javax.baja.agent;

import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A px view whose px text is made on request by generateXml. */
public abstract class BDynamicPxView extends BPxView
{
  public abstract String generateXml(Object arg, Context cx);

  public static final Type TYPE = Sys.loadType(BDynamicPxView.class);
}

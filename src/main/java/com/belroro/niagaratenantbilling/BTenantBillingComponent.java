/*
 * Base component that builds its agent list from the superclass, adjusts it through the toolkit,
 * moves the help view last, then hands it to a subclass hook.
 */
package com.belroro.niagaratenantbilling;

import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import javax.baja.agent.AgentList;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BTenantBillingComponent extends BComponent
{
  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTenantBillingComponent.class);

  //endregion Type

  @Override
  public final AgentList getAgents( Context cx )
  {
    AgentList out = super.getAgents(cx);
    TenantBillingToolkit.processAgents(this, out);
    // Reordering runs before the hook, so subclasses receive the list with the help view already
    // at the bottom.
    return doAgents( rearrangeAgentList( out ), cx );
  }

  /**
   * Because getAgents is final, subclasses change agents only by overriding this; the default
   * returns the list unchanged.
   */
  protected AgentList doAgents( AgentList agentList, Context cx )
  {
    return agentList;
  }

  // Keeps the help view as the last agent
  public static final AgentList rearrangeAgentList( AgentList agentList )
  {
    agentList.toBottom( "niagaraTenantBilling:WbHtmlHelpView" );

    return agentList;
  }
}

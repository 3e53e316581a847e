/*
 * Defines a billing component that may sit only directly under the tenant billing service, with
 * its own icon, preferred views and an invoice filter string.
 */
package com.belroro.niagaratenantbilling.owner;

import com.belroro.niagaratenantbilling.BTenantBillingComponent;
import com.belroro.niagaratenantbilling.BTenantBillingService;
import com.belroro.niagaratenantbilling.invoice.BIInvoiceFilter;

import javax.baja.agent.AgentList;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOwnerGroup
	extends BTenantBillingComponent
	implements BIInvoiceFilter
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOwnerGroup.class);

  /**
   * Niagara checks this when the component is added or moved, so any other parent is refused.
   */
  public boolean isParentLegal(BComponent parent) {
  	return parent instanceof BTenantBillingService;
  }

  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/ownerGroup.png");

  @Override
  protected AgentList doAgents(AgentList list, Context cx)
  {
  	// Each toTop call moves an agent to the front, so the later call ends up first: OwnerManager
  	// becomes the default view, with InvoiceHistoryManager next.
  	list.toTop("niagaraTenantBilling:InvoiceHistoryManager");
  	list.toTop("niagaraTenantBilling:OwnerManager");
  	return list;
  }

  @Override
	public String getInvoiceFilter()
	{
		return "";
	}

}

/*
 * Configuration component for an owner, legal only under an owner group or invoice info. It points
 * to an auto-billing profile and builds an invoice filter from its child filters. It also brings
 * three tenant-billing views to the front of its view list.
 */
package com.belroro.niagaratenantbilling.owner;

import com.belroro.niagaratenantbilling.BUserDetails;
import com.belroro.niagaratenantbilling.invoice.BIInvoiceFilter;
import com.belroro.niagaratenantbilling.invoice.BInvoiceInfo;

import javax.baja.agent.AgentList;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOwner
	extends BUserDetails
	implements BIInvoiceFilter
{
	public BOrd getAutoBillingProfile() { return (BOrd)get(autoBillingProfile); }
	public void setAutoBillingProfile(BOrd v) { set(autoBillingProfile, v, null); }
	/**
	 * Defaults to the service's default auto-billing profile; the facets choose the field editor
	 * and pass it the group and profile type names.
	 */
	public static final Property autoBillingProfile = newProperty(0, BOrd.make("service:niagaraTenantBilling:TenantBillingService|slot:autoBilling/defaultAutoBillingProfile"), 
			BFacets.make(
					"fieldEditor", BString.make("niagaraTenantBilling:DualComponentOrdFE"),
					"parentType", BString.make("niagaraTenantBilling:AutoBillingGroup"),
					"childType", BString.make("niagaraTenantBilling:AutoBillingProfile")));

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOwner.class);

  public boolean isParentLegal(BComponent parent) {
  	return parent instanceof BOwnerGroup || parent instanceof BInvoiceInfo;
  }

  public BIcon getIcon() { return icon; }
  private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/owner.png");

  /**
   * Each toTop call moves its view to the front, so TenantManager, moved last, ends up first.
   */
  @Override
  protected AgentList doAgents(AgentList list, Context cx)
  {
  	list.toTop("niagaraTenantBilling:SharedMeterReport");
  	list.toTop("niagaraTenantBilling:InvoiceHistoryManager");
  	list.toTop("niagaraTenantBilling:TenantManager");
  	return list;
  }

	/**
	 * Joins the non-empty filters of direct children with " or " in child order, e.g. "a", "" and
	 * "b" give "a or b"; with no such children the result is an empty string.
	 */
	@Override
	public String getInvoiceFilter()
	{
		String filter = "";
		String temp = "";
		BIInvoiceFilter[] filters = this.getChildren(BIInvoiceFilter.class);
		for (int i = 0; i < filters.length; i++)
		{
			temp = filters[i].getInvoiceFilter();
			if (temp.length() > 0)
			{
				if (filter.length() == 0)
				{
					filter = temp;
				}
				else
				{
					filter += " or " + temp;
				}
			}
		}
		return filter;
	}

}

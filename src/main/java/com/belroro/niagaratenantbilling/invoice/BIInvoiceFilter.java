package com.belroro.niagaratenantbilling.invoice;

import javax.baja.sys.BInterface;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  Interface for filters that can show/hide rows
 *  on the invoice.
 *  
 */
public interface BIInvoiceFilter extends BInterface
{
	public Type TYPE = Sys.loadType(BIInvoiceFilter.class);
	
	/**
	 * Returns the invoice filter string
	 */
	public String getInvoiceFilter();	
		
}

package com.belroro.niagaratenantbilling.ui.manager;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;

/**
 * A Column that maps to a BOrd property. It resolves the Ord and displays
 * the name of the BComponent
 * 
 */

final class MgrColumnPropHandleOrd extends MgrColumn.Prop
{
	private BAbstractManager mgr = null;

	MgrColumnPropHandleOrd(final BAbstractManager mgr, final Property prop, final int displayFlags)
	{
		super(prop, displayFlags);
		this.mgr = mgr;
	}
	
	@Override
    public String toDisplayString(Object row, Object value, Context cx)
    {
		try
		{
			BOrd ord = (BOrd) value;
			if (ord.isNull())
				return "null";

			BComponent comp = (BComponent) ord.get(mgr.getCurrentValue());
			return comp.getDisplayName(cx);
		}
		catch (Exception ex)
		{
			return "null";
		}
    }
}

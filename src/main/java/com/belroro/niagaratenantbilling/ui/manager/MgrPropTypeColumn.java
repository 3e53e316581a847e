package com.belroro.niagaratenantbilling.ui.manager;

import com.tridium.workbench.fieldeditors.BStringFE;

import javax.baja.naming.BOrd;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BInteger;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrEditRow;

/** 
 * 
 * Similar to the MgrColumn Prop but it can be used to display
 * optional properties. If it's optional and doesnt have a value,
 * it will display as blank.
 * 
 */
public final class MgrPropTypeColumn 
		extends MgrColumn.Prop
	{
	
		/**
		 * Prop constructor.
		 */
		public MgrPropTypeColumn(Property prop, int displayFlags)
		{
			super(prop, displayFlags);
			this.prop = prop;
		}
		
		/**
		 * Prop constructor.
		 */
		public MgrPropTypeColumn(BAbstractManager mgr, Property prop, int displayFlags)
		{
			super(prop, displayFlags);
			this.prop = prop;
			this.mgr = mgr;
		}
	
		/**
		 * Get the property value, or "" if not found
		 */
		@Override
        public Object get(Object row)
		{
	        BComplex complex = (BComplex)row;
	        
	        // Find out if the property exists.
	        Object obj = complex.get(prop.getName()); 
	        
	        if (obj == null)
	        {
	        	obj = BString.make("");	
	        	exists = false;
	        }
	        else
	        {
	        	exists = true;
	        }
	        
	        return obj;
		}
		
		/**
		 * If the property doesnt exist, return a blank, otherwise display the display string
		 */
		@Override
        public String toDisplayString(Object row, Object value, Context cx)
		{
			if (exists == true)
			{
				BObject obj = (BObject) value;
				
				if(obj.getType().is(BOrd.TYPE))
				{
					try
					{
						BOrd ord = (BOrd) value;
						if (ord.isNull())
							return null;
	
						BComponent comp = (BComponent) ord.get(mgr.getCurrentValue());
						return comp.getDisplayName(cx);
					}
					catch (Exception ex)
					{
						return null;
					}
				}
				else
					return super.toDisplayString(row,value,cx);
			}
			return " ";
		}
		
	    /**
	     * Loads a property from a Row.
	     */
        public BValue load(MgrEditRow row)
		{
	        BComplex complex = row.getTarget();
	        BObject object = complex.get(prop.getName());
	        
	        if (object == null)
	        {
	        	object = BInteger.make(0);	
	        	exists = false;
	        }
	        else
	        {
	        	exists = true;
	        }
	        
	        return (BValue)object;
	    
	         
	    }

	    /**
	     * Saves a property to a Row.  This method is only called
	     * when {@linkplain #isReadonly() readonly} returns false.
	     */
        public void save(MgrEditRow row, BValue value, Context cx)
		{
	            BComponent target = row.getTarget();
	            BValue old = target.get(prop.getName());
	            if (old != null && !old.equivalent(value))
	            {
	                target.set(prop, value.newCopy(), cx);
	            }
	     }
		
		@Override
        public BWbEditor toEditor(MgrEditRow[] rows, int col, BWbEditor current)
		{
			boolean supported = true;

			for(int i = 0; i < rows.length; i++)
			{
				BComplex complex = rows[i].getTarget();
		        if (complex.get(prop.getName()) == null)
		        {
		        	supported = false;
				}
			}
			
			BWbEditor edit = null;
			
			if (supported) 
			{
				edit = super.toEditor(rows, col, current);
			}
			else
			{
				edit = new BStringFE();
				edit.loadValue(BString.DEFAULT);
				edit.setEnabled(false);
				edit.setReadonly(true);
			}

			return edit;
		}
		
		private Property prop = null;
		boolean exists = false;
		private BAbstractManager mgr = null;

}

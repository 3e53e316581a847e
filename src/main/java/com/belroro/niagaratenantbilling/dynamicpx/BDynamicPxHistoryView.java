/*
 * Builds a PX document that shows a meter's history inside a chosen view type, and serves it over
 * the fox transport to callers holding read permission. Each instance keeps the view type name in
 * a hidden, read-only property. It also carries the permissions required to open the view.
 * generateXml places a history binding for the parent meter inside an element named after that
 * view type.
 */
package com.belroro.niagaratenantbilling.dynamicpx;

import com.belroro.niagaratenantbilling.meter.BMeter;

import javax.baja.agent.BDynamicPxView;
import javax.baja.rpc.NiagaraRpc;
import javax.baja.rpc.Transport;
import javax.baja.rpc.TransportType;
import javax.baja.security.BPermissions;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * BDynamicPxHistoryView creates a dynamic PX view for the Meter history.
 *
 **/
public class BDynamicPxHistoryView extends BDynamicPxView {

    ///////////////////////////////////////////////////////////////////////////
    // Properties
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Slot for the viewTypeName property.
     */
    public static final Property viewTypeName = newProperty(Flags.READONLY | Flags.HIDDEN, "", null);

    /**
     * Get the viewTypeName property.
     * @see BDynamicPxHistoryView#viewTypeName
     */
    public String getViewTypeName() { return getString(viewTypeName); }

    /**
     * Set the viewTypeName property.
     * @see BDynamicPxHistoryView#viewTypeName
     */
    public void setViewTypeName(String v) { setString(viewTypeName, v, null); }

    /** Return Sys static Type instance. */
    public javax.baja.sys.Type getType() { return TYPE; }

    /** Static type for this class. */
    public static final Type TYPE = Sys.loadType(BDynamicPxHistoryView.class);

    /**
     * Default Constructor.
     */
    public BDynamicPxHistoryView() { }
    
    /**
     * Stores the view type name used as the PX content element, and the permissions a user needs
     * to open this view.
     */
    public BDynamicPxHistoryView(String viewTypeNameStr, BPermissions p) {
        super();
        setViewTypeName(viewTypeNameStr);
        setRequiredPermissions(p);
    }

    /* (non-Javadoc)
     * @see javax.baja.agent.BDynamicPxView#generateXml(java.lang.Object, javax.baja.sys.Context)
     */
    @NiagaraRpc(transports = {@Transport(type = TransportType.fox)}, permissions = "r")
    public String generateXml(Object arg, Context context) {
        // Steps are appended in a fixed order: the XML header, the module imports whose types the
        // PX may use, then the content element with its binding.
        StringBuffer buff = new StringBuffer();
        buff.append("<?xml version='1.0' encoding='UTF-8'?>");
        buff.append("<px version='1.0' media='workbench:WbPxMedia'>");
        buff.append("<import>");
        buff.append("<module name='baja'/>");  
        buff.append("<module name='bajaui'/>");
        buff.append("<module name='bql'/>");      
        buff.append("<module name='gx'/>");
        buff.append("<module name='history'/>");
        buff.append("<module name='workbench'/>");
        buff.append("</import>");
        buff.append("<content>");
        // The view type name is written as-is as the element tag and closed with the same name
        // below, so it must be a valid XML element name.
        buff.append("<");
        buff.append(getViewTypeName());
        buff.append(">");
        
        // The ord is history: followed by the encoded history id, so an id encoding to /site/m1
        // gives history:/site/m1.
        buff.append("<WbViewBinding ord='");
        buff.append("history:");
        // The parent must be a BMeter; any other parent makes this cast fail.
        buff.append(((BMeter) getParent()).getHistoryId().encodeToString());
        buff.append("'/>");
        
        buff.append("</");
        buff.append(getViewTypeName());
        buff.append(">");        
        buff.append("</content>");
        buff.append("</px>");
    
        return buff.toString();
    }

}

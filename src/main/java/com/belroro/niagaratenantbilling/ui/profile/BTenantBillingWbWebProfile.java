/*
 * Defines a Workbench web profile that builds no menu bar or tool bar and reports no tools. It
 * plugs in the custom locator bar, accepts only the tenant billing side bar, and uses the tenant
 * billing service ord as start, home and nav root. hasView filters the offered views by agent type
 * name. Constructing it with a shell also sets the toolkit's profile-active flag.
 */
package com.belroro.niagaratenantbilling.ui.profile;

import com.belroro.niagaratenantbilling.BTenantBillingService;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import javax.baja.agent.AgentInfo;
import javax.baja.naming.BOrd;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BMenuBar;
import javax.baja.ui.BToolBar;
import javax.baja.workbench.BWbLocatorBar;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.sidebar.BWbSideBar;
import javax.baja.workbench.web.BWbWebProfile;

/**
 * Workbench web profile for the tenant billing application.
 */
public final class BTenantBillingWbWebProfile extends BWbWebProfile {

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BTenantBillingWbWebProfile.class);

    /**
     * The no-argument constructor leaves the toolkit flag unchanged; only the shell constructor
     * sets it.
     */
    public BTenantBillingWbWebProfile() {
    }

    public BTenantBillingWbWebProfile(BWbShell shell) {
        super(shell);
        TenantBillingToolkit.setTenantBillingWbProfileActive(true);
        System.out.println("Starting Tenant Billing Wb Workbench Profile");
    }
    /////////////////////////////////////////////////////////////////
    // Profile
    /////////////////////////////////////////////////////////////////

    @Override
    public BIcon getIcon() {
        return BTenantBillingService.icon;
    }

    @Override
    public BMenuBar makeMenuBar() {
        return null;
    }

    @Override
    public BWbLocatorBar makeLocatorBar() {
        // A new locator bar is created for each call, but the logo it shows is shared through that
        // bar's static fields.
        return new BTenantBillingLocatorBar(getShell());
    }

    @Override
    public BToolBar makeToolBar() {
        return null;
    }

    @Override
    public boolean hasSideBar() {
        return true;
    }

    @Override
    public boolean hasSideBar(TypeInfo typeInfo) {
        // Accepts only the tenant billing side bar type or its subtypes, since TypeInfo.is also
        // matches subtypes.
        return typeInfo.is(BTenantBillingSideBar.TYPE);
    }

    @Override
    public BWbSideBar[] getDefaultSideBars() {
        // Gives the profile exactly one side bar by default.
        return new BWbSideBar[]{new BTenantBillingSideBar()};
    }

    @Override
    public boolean hasTools() {
        return false;
    }

    @Override
    public boolean hasUserOptions(TypeInfo typeInfo) {
        return true;
    }

    /**
     * Checks the agent type's string form against a fixed deny list. The property sheet is allowed
     * for every target except InvoiceInfo. Every agent type not listed here is allowed.
     */
    @Override
    public boolean hasView(BObject target, AgentInfo agentInfo) {

        String s = agentInfo.getAgentType().toString();
        if (s.equals("workbench:PropertySheet")) {
            if (target.getType().toString().equals("niagaraTenantBilling:InvoiceInfo")) {
                return false;
            }
            return true;
        }
        if (s.equals("webEditors:MultiSheet")) {
            return false;
        }
        if (s.equals("workbench:SlotSheet")) {
            return false;
        }
        if (s.equals("wiresheet:WireSheet")) {
            return false;
        }
        if (s.equals("wbutil:CategorySheet")) {
            return false;
        }
        if (s.equals("workbench:TextFileEditor")) {
            return false;
        }
        if (s.equals("workbench:HexFileEditor")) {
            return false;
        }
        if (s.equals("workbench:NavContainerView")) {
            return false;
        }
        if (s.equals("wbutil:UserManager")) {
            return false;
        }
        if (s.equals("wbutil:PermissionsBrowser")) {
            return false;
        }
        if (s.equals("pxEditor:PxEditor")) {
            return false;
        }
        if (s.equals("workbench:LinkSheet")) {
            return false;
        }

        return true;
    }

    /////////////////////////////////////////////////////////////////
    // Navigation
    /////////////////////////////////////////////////////////////////
    @Override
    public BOrd getStartOrd() {
        // The home and nav root ords both reuse this same service ord.
        return BOrd.make("service:niagaraTenantBilling:TenantBillingService");
    }

    @Override
    public BOrd getHomeOrd() {
        return getStartOrd();
    }

    @Override
    public BOrd getNavRootOrd() {
        return getStartOrd();
    }

    /////////////////////////////////////////////////////////////////
    // User Options
    /////////////////////////////////////////////////////////////////
    @Override
    public String getAppName() {
        // The name this profile reports as its application name.
        return "tenantBillingWbWebProfile";
    }
}

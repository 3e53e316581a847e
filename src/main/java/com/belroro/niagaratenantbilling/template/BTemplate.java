/*
 * Declares a billing component that may sit only under a template group, holding a hidden Px view
 * property and showing a fixed icon. The view is read and replaced through its getter and setter.
 */
package com.belroro.niagaratenantbilling.template;

import com.belroro.niagaratenantbilling.BTenantBillingComponent;

import javax.baja.agent.BPxView;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTemplate
        extends BTenantBillingComponent {
    
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  
  public static final Property view = newProperty(Flags.HIDDEN, new BPxView(), null);
  
  
  
  public BPxView getView() { return (BPxView)get(view); }
  public void setView(BPxView v) { set(view, v, null); }
  

  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BTemplate.class);
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    
    /**
     * @return true if the specified parent component is legal.
     */
    @Override
    public boolean isParentLegal(BComponent parent) {
        // instanceof is false for null and for every type other than BTemplateGroup, so any other
        // parent is refused.
        return parent instanceof BTemplateGroup;
    }

    @Override
    public BIcon getIcon() {
        return icon;
    }

    /**
     * Built once when the class loads and shared by all instances.
     */
    private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/template.png");
}

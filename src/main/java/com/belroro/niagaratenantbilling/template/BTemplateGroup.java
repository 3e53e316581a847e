package com.belroro.niagaratenantbilling.template;

import com.belroro.niagaratenantbilling.BTenantBillingComponent;
import com.belroro.niagaratenantbilling.BTenantBillingService;

import javax.baja.sys.BComponent;
import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BTemplateGroup
    extends BTenantBillingComponent {
    
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  
  
  @Override
  public Type getType() { return TYPE; }
  
  public static final Type TYPE = Sys.loadType(BTemplateGroup.class);
  
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
    
    /**
     * @return true if the specified parent component is legal.
     */
    @Override
    public boolean isParentLegal(BComponent parent) {
        return parent instanceof BTenantBillingService;
    }

    @Override
    public BIcon getIcon() {
        return icon;
    }

    private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/templateGroup.png");    
}

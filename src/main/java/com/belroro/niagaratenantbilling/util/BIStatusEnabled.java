package com.belroro.niagaratenantbilling.util;

import javax.baja.status.BIStatus;
import javax.baja.status.BStatus;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public interface BIStatusEnabled
        extends BIStatus
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  public boolean getEnabled();

  public void setStatus(BStatus status);
/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

public static final Type TYPE = Sys.loadType(BIStatusEnabled.class);

}

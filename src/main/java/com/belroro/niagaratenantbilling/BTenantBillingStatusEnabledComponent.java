package com.belroro.niagaratenantbilling;

import com.belroro.niagaratenantbilling.util.BIStatusEnabled;

import javax.baja.status.BStatus;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Status follows the component's own enabled flag and a disabled parent, and is pushed down to
 * BIStatusEnabled children.
 */
public abstract class BTenantBillingStatusEnabledComponent extends BTenantBillingComponent implements BIStatusEnabled
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "status"

  /**
   * Slot for the {@code status} property.
   * @see #getStatus
   * @see #setStatus
   */
  public static final Property status = newProperty(Flags.READONLY | Flags.TRANSIENT | Flags.OPERATOR, BStatus.ok, null);

  /**
   * Get the {@code status} property.
   * @see #status
   */
  @Override
  public BStatus getStatus() { return (BStatus)get(status); }

  /**
   * Set the {@code status} property.
   * @see #status
   */
  @Override
  public void setStatus(BStatus v) { set(status, v, null); }

  //endregion Property "status"

  //region Property "enabled"

  /**
   * Slot for the {@code enabled} property.
   * @see #getEnabled
   * @see #setEnabled
   */
  public static final Property enabled = newProperty(0, true, BFacets.makeBoolean( "%lexicon(niagaraTenantBilling:active)%","%lexicon(niagaraTenantBilling:inactive)%" ));

  /**
   * Get the {@code enabled} property.
   * @see #enabled
   */
  @Override
  public boolean getEnabled() { return getBoolean(enabled); }

  /**
   * Set the {@code enabled} property.
   * @see #enabled
   */
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  //endregion Property "enabled"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTenantBillingStatusEnabledComponent.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  public final void started() throws Exception
  {
    // Own status is settled from the parent first, so children then receive the final value, and
    // the subclass hook runs last.
    updateStatusFromEnabled();
    updateChildStatus();

    doStarted(); // Hook for subclasses
  }

  @Override
  public final void changed( Property prop, Context cx )
  {
    super.changed( prop, cx );
    // Changes before running are ignored, because started performs the initial sync.
    if( !isRunning() )
      return;

    // setStatus here fires changed for status, which cascades the new state down to the children.
    if( prop == enabled )
      updateStatusFromEnabled();

    else if( prop == status )
      updateChildStatus();
  }

  protected void doStarted() throws Exception
  {
  }

  private void updateChildStatus( )
  {
    BIStatusEnabled[] statusChildren = getChildren( BIStatusEnabled.class );
    BStatus currentStatus = getStatus();

    for( int i = 0; i < statusChildren.length; i++ )
    {
      // A child is disabled if this component is disabled or the child's enabled is false. It is
      // set ok only when this status is ok. Any other state, such as fault, leaves the child's
      // status unchanged.
      if( !currentStatus.isDisabled() && statusChildren[i].getEnabled() )
      {
        if( currentStatus.isOk() )
          statusChildren[i].setStatus( BStatus.ok );
      }
      else
        statusChildren[i].setStatus( BStatus.disabled);
    }
  }

  /**
   * Sets the status from the enabled flag; disabled when the parent is disabled.
   */
  private void updateStatusFromEnabled()
  {
    // A disabled parent overrides this component's own enabled flag.
    if( getParent() instanceof BIStatusEnabled )
    {
      BIStatusEnabled parStatEnabled = (BIStatusEnabled)getParent();
      if( parStatEnabled.getStatus().isDisabled() )
        setStatus( BStatus.disabled );
      else
        setStatus( getEnabled() ? BStatus.ok : BStatus.disabled );
    }
    else
      setStatus( getEnabled() ? BStatus.ok : BStatus.disabled );
  }

}

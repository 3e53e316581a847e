package com.belroro.niagaratenantbilling.invoice;

import com.tridium.sys.Nre;
import com.belroro.niagaratenantbilling.BTenantBillingComponent;
import com.belroro.niagaratenantbilling.BTenantBillingService;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.logging.Level;

import javax.baja.agent.AgentList;
import javax.baja.agent.BPxView;
import javax.baja.alarm.AlarmSupport;
import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmSourceInfo;
import javax.baja.alarm.BIAlarmSource;
import javax.baja.history.BCapacity;
import javax.baja.history.BFullPolicy;
import javax.baja.naming.BOrd;
import javax.baja.nav.BINavNode;
import javax.baja.nre.util.Array;
import javax.baja.nre.util.TextUtil;
import javax.baja.sys.Action;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BLong;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * The invoices for the system.
 */
public final class BInvoiceGroup
  extends BTenantBillingComponent
  implements BIInvoiceFilter, BIAlarmSource
{

////////////////////////////////////////////////////////////////
// Properties
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>invoiceHistoryAuditLog</code> property.
   * This is a view of the invoice history audit log.
   * @see #getInvoiceHistoryAuditLog
   * @see #setInvoiceHistoryAuditLog
   */
  public static final Property invoiceHistoryAuditLog = newProperty(Flags.HIDDEN, new BPxView(BOrd.make("module://niagaraTenantBilling/res/invoiceHistoryAuditLog.px")), null);

  /**
   * Get the <code>invoiceHistoryAuditLog</code> property.
   * This is a view of the invoice history audit log.
   * @see #invoiceHistoryAuditLog
   */
  public BPxView getInvoiceHistoryAuditLog() { return (BPxView)get(invoiceHistoryAuditLog); }

  /**
   * Set the <code>invoiceHistoryAuditLog</code> property.
   * This is a view of the invoice history audit log.
   * @see #invoiceHistoryAuditLog
   */
  public void setInvoiceHistoryAuditLog(BPxView v) { set(invoiceHistoryAuditLog, v, null); }

  /**
   * Slot for the <code>alarmSourceInfo</code> property.
   * Default alarm source info for the module.
   * @see #getAlarmSourceInfo
   * @see #setAlarmSourceInfo
   */
  public static final Property alarmSourceInfo = newProperty(0, new BAlarmSourceInfo(), null);

  /**
   * Get the <code>alarmSourceInfo</code> property.
   * Default alarm source info for the module.
   * @see #alarmSourceInfo
   */
  public BAlarmSourceInfo getAlarmSourceInfo() { return (BAlarmSourceInfo)get(alarmSourceInfo); }

  /**
   * Set the <code>alarmSourceInfo</code> property.
   * Default alarm source info for the module.
   * @see #alarmSourceInfo
   */
  public void setAlarmSourceInfo(BAlarmSourceInfo v) { set(alarmSourceInfo, v, null); }

  /**
   * Slot for the <code>invoiceReference</code> property.
   * The pattern for all invoice numbers.  The pattern can include these keys:  <REF> - the invoice number  <TENANT> - the tenant name
   * @see #getInvoiceReference
   * @see #setInvoiceReference
   */
  public static final Property invoiceReference = newProperty(0, "INV<REF>", BFacets.make("fieldEditor", BString.make("niagaraTenantBilling:InvoiceReferenceFE")));

  /**
   * Get the <code>invoiceReference</code> property.
   * The pattern for all invoice numbers.  The pattern can include these keys:  <REF> - the invoice number  <TENANT> - the tenant name
   * @see #invoiceReference
   */
  public String getInvoiceReference() { return getString(invoiceReference); }

  /**
   * Set the <code>invoiceReference</code> property.
   * The pattern for all invoice numbers.  The pattern can include these keys:  <REF> - the invoice number  <TENANT> - the tenant name
   * @see #invoiceReference
   */
  public void setInvoiceReference(String v) { setString(invoiceReference, v, null); }

  /**
   * Slot for the <code>currentInvoiceNumber</code> property.
   * Counter for the current invoice number.  This is updated for the new invoice number for each new invoice created.
   * @see #getCurrentInvoiceNumber
   * @see #setCurrentInvoiceNumber
   */
  public static final Property currentInvoiceNumber = newProperty(Flags.READONLY, 0L, null);

  /**
   * Get the <code>currentInvoiceNumber</code> property.
   * Counter for the current invoice number.  This is updated for the new invoice number for each new invoice created.
   * @see #currentInvoiceNumber
   */
  public long getCurrentInvoiceNumber() { return getLong(currentInvoiceNumber); }

  /**
   * Set the <code>currentInvoiceNumber</code> property.
   * Counter for the current invoice number.  This is updated for the new invoice number for each new invoice created.
   * @see #currentInvoiceNumber
   */
  public void setCurrentInvoiceNumber(long v) { setLong(currentInvoiceNumber, v, null); }

  /**
   * Slot for the <code>minInvoiceNumber</code> property.
   * The min next invoice number.  The running invoice will not drop below this number.
   * @see #getMinInvoiceNumber
   * @see #setMinInvoiceNumber
   */
  public static final Property minInvoiceNumber = newProperty(Flags.HIDDEN, 0L, null);

  /**
   * Get the <code>minInvoiceNumber</code> property.
   * The min next invoice number.  The running invoice will not drop below this number.
   * @see #minInvoiceNumber
   */
  public long getMinInvoiceNumber() { return getLong(minInvoiceNumber); }

  /**
   * Set the <code>minInvoiceNumber</code> property.
   * The min next invoice number.  The running invoice will not drop below this number.
   * @see #minInvoiceNumber
   */
  public void setMinInvoiceNumber(long v) { setLong(minInvoiceNumber, v, null); }

  /**
   * Slot for the <code>invoicePrecision</code> property.
   * @see #getInvoicePrecision
   * @see #setInvoicePrecision
   */
  public static final Property invoicePrecision = newProperty(Flags.HIDDEN, 2, BFacets.make(BFacets.MIN, BInteger.make(0), BFacets.MAX, BInteger.make(10)));

  /**
   * Get the <code>invoicePrecision</code> property.
   * @see #invoicePrecision
   */
  public int getInvoicePrecision() { return getInt(invoicePrecision); }

  /**
   * Set the <code>invoicePrecision</code> property.
   * @see #invoicePrecision
   */
  public void setInvoicePrecision(int v) { setInt(invoicePrecision, v, null); }

  /**
   * Slot for the <code>chargePrecision</code> property.
   * This field is for backwards compatibility.  When an instance of this component is started, if its value is -1, then the value of invoicePrecision is used.
   * @see #getChargePrecision
   * @see #setChargePrecision
   */
  public static final Property chargePrecision = newProperty(0, -1, BFacets.make(BFacets.MIN, BInteger.make(0), BFacets.MAX, BInteger.make(10)));

  /**
   * Get the <code>chargePrecision</code> property.
   * This field is for backwards compatibility.  When an instance of this component is started, if its value is -1, then the value of invoicePrecision is used.
   * @see #chargePrecision
   */
  public int getChargePrecision() { return getInt(chargePrecision); }

  /**
   * Set the <code>chargePrecision</code> property.
   * This field is for backwards compatibility.  When an instance of this component is started, if its value is -1, then the value of invoicePrecision is used.
   * @see #chargePrecision
   */
  public void setChargePrecision(int v) { setInt(chargePrecision, v, null); }

  /**
   * Slot for the <code>meterRatePrecision</code> property.
   * This field is for backwards compatibility.  When an instance of this component is started, if its value is -1, then the value of invoicePrecision is used.
   * @see #getMeterRatePrecision
   * @see #setMeterRatePrecision
   */
  public static final Property meterRatePrecision = newProperty(0, -1, BFacets.make(BFacets.MIN, BInteger.make(0), BFacets.MAX, BInteger.make(10)));

  /**
   * Get the <code>meterRatePrecision</code> property.
   * This field is for backwards compatibility.  When an instance of this component is started, if its value is -1, then the value of invoicePrecision is used.
   * @see #meterRatePrecision
   */
  public int getMeterRatePrecision() { return getInt(meterRatePrecision); }

  /**
   * Set the <code>meterRatePrecision</code> property.
   * This field is for backwards compatibility.  When an instance of this component is started, if its value is -1, then the value of invoicePrecision is used.
   * @see #meterRatePrecision
   */
  public void setMeterRatePrecision(int v) { setInt(meterRatePrecision, v, null); }

  /**
   * Slot for the <code>meterUsagePrecision</code> property.
   * This field is for backwards compatibility.  When an instance of this component is started, if its value is -1, then the value of invoicePrecision is used.
   * @see #getMeterUsagePrecision
   * @see #setMeterUsagePrecision
   */
  public static final Property meterUsagePrecision = newProperty(0, -1, BFacets.make(BFacets.MIN, BInteger.make(0), BFacets.MAX, BInteger.make(10)));

  /**
   * Get the <code>meterUsagePrecision</code> property.
   * This field is for backwards compatibility.  When an instance of this component is started, if its value is -1, then the value of invoicePrecision is used.
   * @see #meterUsagePrecision
   */
  public int getMeterUsagePrecision() { return getInt(meterUsagePrecision); }

  /**
   * Set the <code>meterUsagePrecision</code> property.
   * This field is for backwards compatibility.  When an instance of this component is started, if its value is -1, then the value of invoicePrecision is used.
   * @see #meterUsagePrecision
   */
  public void setMeterUsagePrecision(int v) { setInt(meterUsagePrecision, v, null); }

  /**
   * Slot for the <code>percentagePrecision</code> property.
   * This field is for backwards compatibility.  When an instance of this component is started, if its value is -1, then the value of invoicePrecision is used.
   * @see #getPercentagePrecision
   * @see #setPercentagePrecision
   */
  public static final Property percentagePrecision = newProperty(0, -1, BFacets.make(BFacets.MIN, BInteger.make(0), BFacets.MAX, BInteger.make(10)));

  /**
   * Get the <code>percentagePrecision</code> property.
   * This field is for backwards compatibility.  When an instance of this component is started, if its value is -1, then the value of invoicePrecision is used.
   * @see #percentagePrecision
   */
  public int getPercentagePrecision() { return getInt(percentagePrecision); }

  /**
   * Set the <code>percentagePrecision</code> property.
   * This field is for backwards compatibility.  When an instance of this component is started, if its value is -1, then the value of invoicePrecision is used.
   * @see #percentagePrecision
   */
  public void setPercentagePrecision(int v) { setInt(percentagePrecision, v, null); }

  /**
   * Slot for the <code>showUsageSeparators</code> property.
   * Display thousands separators for usage values.
   * @see #getShowUsageSeparators
   * @see #setShowUsageSeparators
   */
  public static final Property showUsageSeparators = newProperty(0, true, null);

  /**
   * Get the <code>showUsageSeparators</code> property.
   * Display thousands separators for usage values.
   * @see #showUsageSeparators
   */
  public boolean getShowUsageSeparators() { return getBoolean(showUsageSeparators); }

  /**
   * Set the <code>showUsageSeparators</code> property.
   * Display thousands separators for usage values.
   * @see #showUsageSeparators
   */
  public void setShowUsageSeparators(boolean v) { setBoolean(showUsageSeparators, v, null); }

  /**
   * Slot for the <code>showChargeSeparators</code> property.
   * Display thousands separators for charge values.
   * @see #getShowChargeSeparators
   * @see #setShowChargeSeparators
   */
  public static final Property showChargeSeparators = newProperty(0, true, null);

  /**
   * Get the <code>showChargeSeparators</code> property.
   * Display thousands separators for charge values.
   * @see #showChargeSeparators
   */
  public boolean getShowChargeSeparators() { return getBoolean(showChargeSeparators); }

  /**
   * Set the <code>showChargeSeparators</code> property.
   * Display thousands separators for charge values.
   * @see #showChargeSeparators
   */
  public void setShowChargeSeparators(boolean v) { setBoolean(showChargeSeparators, v, null); }

  /**
   * Slot for the <code>invoiceHistoryCapacity</code> property.
   * The size of history space for the history of the generated invoice documents
   * @see #getInvoiceHistoryCapacity
   * @see #setInvoiceHistoryCapacity
   */
  public static final Property invoiceHistoryCapacity = newProperty(0, BCapacity.makeByRecordCount(1), null);

  /**
   * Get the <code>invoiceHistoryCapacity</code> property.
   * The size of history space for the history of the generated invoice documents
   * @see #invoiceHistoryCapacity
   */
  public BCapacity getInvoiceHistoryCapacity() { return (BCapacity)get(invoiceHistoryCapacity); }

  /**
   * Set the <code>invoiceHistoryCapacity</code> property.
   * The size of history space for the history of the generated invoice documents
   * @see #invoiceHistoryCapacity
   */
  public void setInvoiceHistoryCapacity(BCapacity v) { set(invoiceHistoryCapacity, v, null); }

  /**
   * Slot for the <code>invoiceHistoryFullPolicy</code> property.
   * The fullness policy of the invoice history. The default is roll - which means the oldest item will be dropped before a new item is added.
   * @see #getInvoiceHistoryFullPolicy
   * @see #setInvoiceHistoryFullPolicy
   */
  public static final Property invoiceHistoryFullPolicy = newProperty(0, BFullPolicy.roll, null);

  /**
   * Get the <code>invoiceHistoryFullPolicy</code> property.
   * The fullness policy of the invoice history. The default is roll - which means the oldest item will be dropped before a new item is added.
   * @see #invoiceHistoryFullPolicy
   */
  public BFullPolicy getInvoiceHistoryFullPolicy() { return (BFullPolicy)get(invoiceHistoryFullPolicy); }

  /**
   * Set the <code>invoiceHistoryFullPolicy</code> property.
   * The fullness policy of the invoice history. The default is roll - which means the oldest item will be dropped before a new item is added.
   * @see #invoiceHistoryFullPolicy
   */
  public void setInvoiceHistoryFullPolicy(BFullPolicy v) { set(invoiceHistoryFullPolicy, v, null); }

////////////////////////////////////////////////////////////////
// Actions
////////////////////////////////////////////////////////////////

  /**
   * Slot for the <code>setMinimumInvoiceNumber</code> action.
   * @see #setMinimumInvoiceNumber(BLong parameter)
   */
  public static final Action setMinimumInvoiceNumber = newAction(Flags.CONFIRM_REQUIRED, BLong.make(0L), null);

  /**
   * Invoke the <code>setMinimumInvoiceNumber</code> action.
   * @see #setMinimumInvoiceNumber
   */
  public void setMinimumInvoiceNumber(BLong parameter) { invoke(setMinimumInvoiceNumber, parameter, null); }

  /**
   * Slot for the <code>resetInvoiceNumber</code> action.
   * @see #resetInvoiceNumber()
   */
  public static final Action resetInvoiceNumber = newAction(Flags.HIDDEN | Flags.CONFIRM_REQUIRED, null);

  /**
   * Invoke the <code>resetInvoiceNumber</code> action.
   * @see #resetInvoiceNumber
   */
  public void resetInvoiceNumber() { invoke(resetInvoiceNumber, null, null); }

//////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BInvoiceGroup.class);

////////////////////////////////////////////////////////////////
// Constructors
////////////////////////////////////////////////////////////////

  public BInvoiceGroup()
  {
    // Replaces the one-record slot default: a Workstation host keeps every invoice, any other host
    // keeps 500 records.
    String hostModel = Nre.getHostModel();
    if (hostModel.equals("Workstation"))
    {
      setInvoiceHistoryCapacity(BCapacity.makeUnlimited());
    }
    else
    {
      setInvoiceHistoryCapacity(BCapacity.makeByRecordCount(500));
    }
  }

  public boolean isParentLegal(BComponent parent)
  {
    // Only a BTenantBillingService may hold this group; the job step reaches it through that
    // service.
    return (parent instanceof BTenantBillingService);
  }

  @Override
  public BIcon getIcon()
  {
    return icon;
  }

  ////////////////////////////////////////////////////////////////
  // Lifecycle
  ////////////////////////////////////////////////////////////////

  @Override
  public void started()
    throws Exception
  {
    // The alarm support exists only after start. Until then raiseAlarm fails inside its own try
    // and only logs.
    support = new AlarmSupport(this, getAlarmSourceInfo());

    // backward compatibility: any unset precision assumes the invoice precision
    if (getChargePrecision() == -1)
    {
      setChargePrecision(getInvoicePrecision());
    }
    if (getMeterRatePrecision() == -1)
    {
      setMeterRatePrecision(getInvoicePrecision());
    }
    if (getMeterUsagePrecision() == -1)
    {
      setMeterUsagePrecision(getInvoicePrecision());
    }
    if (getPercentagePrecision() == -1)
    {
      setPercentagePrecision(getInvoicePrecision());
    }
  }

////////////////////////////////////////////////////////////////
// BComponent
////////////////////////////////////////////////////////////////

  /**
   * Override to remove the alarm source info from the list.
   */
  @Override
  public BINavNode[] getNavChildren()
  {
    // Hides the alarm source info from the navigation tree; all other children keep their order.
    Array a = new Array(BINavNode.class);
    BINavNode[] children = super.getNavChildren();
    for (int i = 0; i < children.length; i++)
    {
      if (!(children[i] instanceof BAlarmSourceInfo))
      {
        a.add(children[i]);
      }
    }
    return (BINavNode[])a.trim();
  }

////////////////////////////////////////////////////////////////
// Framework
////////////////////////////////////////////////////////////////
  @Override
  public AgentList doAgents(AgentList list, Context cx)
  {
    // Each toTop moves an agent to the front, so the later call wins: the creator manager is
    // listed first and the history manager second.
    list.toTop("niagaraTenantBilling:InvoiceHistoryManager");
    list.toTop("niagaraTenantBilling:InvoiceCreatorManager");
    return list;
  }

////////////////////////////////////////////////////////////////
// BIAlarmSource interface
////////////////////////////////////////////////////////////////

  @Override
  public BBoolean ackAlarm(BAlarmRecord ackRequest)
  {
    // Acknowledgements are always accepted; the group keeps no per-alarm state to update.
    return BBoolean.TRUE;
  }

////////////////////////////////////////////////////////////////
// BIInvoiceFilter interface
////////////////////////////////////////////////////////////////

  @Override
  public String getInvoiceFilter()
  {
    return "";
  }

////////////////////////////////////////////////////////////////
// BInvoiceGroup UTILITIES
////////////////////////////////////////////////////////////////

  public synchronized String getFreshInvoiceReference(String tenantName)
  {
    // Synchronized so concurrent callers never draw the same number. The counter is raised before
    // the reference is built, so a counter of 0 yields 1 first. With pattern "INV<REF>" and
    // counter 41, the counter becomes 42 and the result is "INV42"; with "<TENANT>/<REF>" and
    // tenant T1 it is "T1/42". minInvoiceNumber is not read here; only the actions keep the
    // counter at or above it.
    long invoiceNum = getCurrentInvoiceNumber() + 1;
    setCurrentInvoiceNumber(invoiceNum);

    String ref = getInvoiceReference();
    ref = TextUtil.replace(ref, REF_NUM, String.valueOf(invoiceNum));
    return TextUtil.replace(ref, TENANT, tenantName);
  }

  public void doSetMinimumInvoiceNumber(BLong min)
  {
    // Stores the new minimum and raises the counter only when it is below it; the counter is never
    // lowered here. With counter 120, a minimum of 100 leaves it at 120. A minimum of 200 sets it
    // to 200, so the next reference uses 201.
    long val = min.getLong();
    setMinInvoiceNumber(val);
    if (getCurrentInvoiceNumber() < val)
    {
      setCurrentInvoiceNumber(val);
    }
  }

  public void doResetInvoiceNumber()
  {
    // Moves the counter back to the minimum even when that lowers it. The next reference then uses
    // minimum + 1, so numbers issued since may be drawn again. The action is hidden and asks for
    // confirmation.
    setCurrentInvoiceNumber(getMinInvoiceNumber());
  }

  public void raiseAlarm(BFacets f)
  {
    // Failures are logged and never reach the caller, including a call before started() when
    // support is still null. Invoice generation therefore goes on whether or not the alarm was
    // delivered.
    try
    {
      support.newAlert(f);
    }
    catch (Exception e)
    {
      TenantBillingToolkit.log.log(Level.SEVERE, "Could not raise alarm from Tenant Billing System", e);
    }
  }

////////////////////////////////////////////////////////////////
// Fields
////////////////////////////////////////////////////////////////

  private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/invoiceGroup.png");
  /**
   * Keys replaced in the invoiceReference pattern by getFreshInvoiceReference.
   */
  private static final String REF_NUM = "<REF>";
  private static final String TENANT = "<TENANT>";

  // Cached alarm support
  private AlarmSupport support = null;

}

package com.belroro.niagaratenantbilling.autobilling;

import com.belroro.niagaratenantbilling.BTenantBillingComponent;
import com.belroro.niagaratenantbilling.BTenantBillingService;
import com.belroro.niagaratenantbilling.contract.BContract;
import com.belroro.niagaratenantbilling.enums.BAutoBillingScheduleMonthlyOption;
import com.belroro.niagaratenantbilling.enums.BAutoBillingScheduleOption;
import com.belroro.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.belroro.niagaratenantbilling.invoice.BInvoiceGeneratorJobStep;
import com.belroro.niagaratenantbilling.tenant.BTenant;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;

import java.util.logging.Level;

import javax.baja.agent.BPxView;
import javax.baja.collection.BITable;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.nre.util.Array;
import javax.baja.schedule.BTriggerSchedule;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.BValue;
import javax.baja.sys.BWeekday;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.IFuture;
import javax.baja.util.Invocation;
import javax.baja.util.Lexicon;

/**
 * Auto billing profile that lives under a BAutoBillingGroup and bills the contracts of its
 * tenants. Its hidden trigger schedule fires runAsyncProfile, and each run advances the job's
 * billing window from the previous end date to now.
 */
public final class BAutoBillingProfile
  extends BTenantBillingComponent
{
  ////////////////////////////////////////////////////////////////
  // schedule
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@link #schedule} property.
   * @see #getSchedule
   * @see #setSchedule
   */
  public static final Property schedule = newProperty(Flags.HIDDEN, makeSchedule(), null);
  private static final BTriggerSchedule makeSchedule() { return new BTriggerSchedule(); }

  /**
   * Get the {@link #schedule} property.
   * @see #schedule
   */
  public BTriggerSchedule getSchedule() { return (BTriggerSchedule)get(schedule); }

  /**
   * Set the {@link #schedule} property.
   * @see #schedule
   */
  public void setSchedule(BTriggerSchedule v) { set(schedule, v, null); }

  ////////////////////////////////////////////////////////////////
  // advancedScheduleView
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@link #advancedScheduleView} property.
   * Px view used when the Custom schedule option is selected.
   * @see #getAdvancedScheduleView
   * @see #setAdvancedScheduleView
   */
  public static final Property advancedScheduleView = newProperty(Flags.HIDDEN, new BPxView(BOrd.make("module://niagaraTenantBilling/res/autoBillingProfileScheduleView.px")), null);

  /**
   * Get the {@link #advancedScheduleView} property.
   * @see #advancedScheduleView
   */
  public BPxView getAdvancedScheduleView() { return (BPxView)get(advancedScheduleView); }

  /**
   * Set the {@link #advancedScheduleView} property.
   * @see #advancedScheduleView
   */
  public void setAdvancedScheduleView(BPxView v) { set(advancedScheduleView, v, null); }

  ////////////////////////////////////////////////////////////////
  // scheduleOption
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@link #scheduleOption} property.
   * @see #getScheduleOption
   * @see #setScheduleOption
   */
  public static final Property scheduleOption = newProperty(Flags.HIDDEN, BAutoBillingScheduleOption.autoBillingScheduleNone, null);

  /**
   * Get the {@link #scheduleOption} property.
   * @see #scheduleOption
   */
  public BAutoBillingScheduleOption getScheduleOption() { return (BAutoBillingScheduleOption)get(scheduleOption); }

  /**
   * Set the {@link #scheduleOption} property.
   * @see #scheduleOption
   */
  public void setScheduleOption(BAutoBillingScheduleOption v) { set(scheduleOption, v, null); }

  ////////////////////////////////////////////////////////////////
  // advancedScheduleViewEnabled
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@link #advancedScheduleViewEnabled} property.
   * True when the Custom schedule option is selected; kept up to date in changed().
   * @see #getAdvancedScheduleViewEnabled
   * @see #setAdvancedScheduleViewEnabled
   */
  public static final Property advancedScheduleViewEnabled = newProperty(Flags.HIDDEN, false, null);

  /**
   * Get the {@link #advancedScheduleViewEnabled} property.
   * @see #advancedScheduleViewEnabled
   */
  public boolean getAdvancedScheduleViewEnabled() { return getBoolean(advancedScheduleViewEnabled); }

  /**
   * Set the {@link #advancedScheduleViewEnabled} property.
   * @see #advancedScheduleViewEnabled
   */
  public void setAdvancedScheduleViewEnabled(boolean v) { setBoolean(advancedScheduleViewEnabled, v, null); }

  ////////////////////////////////////////////////////////////////
  // scheduleMonthlyOption
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@link #scheduleMonthlyOption} property.
   * @see #getScheduleMonthlyOption
   * @see #setScheduleMonthlyOption
   */
  public static final Property scheduleMonthlyOption = newProperty(Flags.HIDDEN, BAutoBillingScheduleMonthlyOption.autoBillingMonthlyLastWeekday, null);

  /**
   * Get the {@link #scheduleMonthlyOption} property.
   * @see #scheduleMonthlyOption
   */
  public BAutoBillingScheduleMonthlyOption getScheduleMonthlyOption() { return (BAutoBillingScheduleMonthlyOption)get(scheduleMonthlyOption); }

  /**
   * Set the {@link #scheduleMonthlyOption} property.
   * @see #scheduleMonthlyOption
   */
  public void setScheduleMonthlyOption(BAutoBillingScheduleMonthlyOption v) { set(scheduleMonthlyOption, v, null); }

  ////////////////////////////////////////////////////////////////
  // scheduleMonthlyLastWeekdayDay
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@link #scheduleMonthlyLastWeekdayDay} property.
   * @see #getScheduleMonthlyLastWeekdayDay
   * @see #setScheduleMonthlyLastWeekdayDay
   */
  public static final Property scheduleMonthlyLastWeekdayDay = newProperty(Flags.HIDDEN, BWeekday.sunday, null);

  /**
   * Get the {@link #scheduleMonthlyLastWeekdayDay} property.
   * @see #scheduleMonthlyLastWeekdayDay
   */
  public BWeekday getScheduleMonthlyLastWeekdayDay() { return (BWeekday)get(scheduleMonthlyLastWeekdayDay); }

  /**
   * Set the {@link #scheduleMonthlyLastWeekdayDay} property.
   * @see #scheduleMonthlyLastWeekdayDay
   */
  public void setScheduleMonthlyLastWeekdayDay(BWeekday v) { set(scheduleMonthlyLastWeekdayDay, v, null); }

  ////////////////////////////////////////////////////////////////
  // scheduleMonthlyDayNumber
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@link #scheduleMonthlyDayNumber} property.
   * @see #getScheduleMonthlyDayNumber
   * @see #setScheduleMonthlyDayNumber
   */
  public static final Property scheduleMonthlyDayNumber = newProperty(Flags.HIDDEN, 1, BFacets.make("min",BInteger.make(1),"max",BInteger.make(32)));

  /**
   * Get the {@link #scheduleMonthlyDayNumber} property.
   * @see #scheduleMonthlyDayNumber
   */
  public int getScheduleMonthlyDayNumber() { return getInt(scheduleMonthlyDayNumber); }

  /**
   * Set the {@link #scheduleMonthlyDayNumber} property.
   * @see #scheduleMonthlyDayNumber
   */
  public void setScheduleMonthlyDayNumber(int v) { setInt(scheduleMonthlyDayNumber, v, null); }

  ////////////////////////////////////////////////////////////////
  // endAtMidnight
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@link #endAtMidnight} property.
   * @see #getEndAtMidnight
   * @see #setEndAtMidnight
   */
  public static final Property endAtMidnight = newProperty(Flags.HIDDEN, false, null);

  /**
   * Get the {@link #endAtMidnight} property.
   * @see #endAtMidnight
   */
  public boolean getEndAtMidnight() { return getBoolean(endAtMidnight); }

  /**
   * Set the {@link #endAtMidnight} property.
   * @see #endAtMidnight
   */
  public void setEndAtMidnight(boolean v) { setBoolean(endAtMidnight, v, null); }

  ////////////////////////////////////////////////////////////////
  // job
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@link #job} property.
   * @see #getJob
   * @see #setJob
   */
  public static final Property job = newProperty(Flags.HIDDEN, new BInvoiceGeneratorJob(), null);

  /**
   * Get the {@link #job} property.
   * @see #job
   */
  public BInvoiceGeneratorJob getJob() { return (BInvoiceGeneratorJob)get(job); }

  /**
   * Set the {@link #job} property.
   * @see #job
   */
  public void setJob(BInvoiceGeneratorJob v) { set(job, v, null); }

  ////////////////////////////////////////////////////////////////
  // Actions
  ////////////////////////////////////////////////////////////////

  /**
   * Slot for the {@link #runAsyncProfile} action.
   * @see #runAsyncProfile()
   */
  public static final Action runAsyncProfile = newAction(Flags.HIDDEN | Flags.ASYNC, null);

  /**
   * Invoke the {@link #runAsyncProfile} action.
   * @see #runAsyncProfile
   */
  public void runAsyncProfile() { invoke(runAsyncProfile, null, null); }

  /**
   * Slot for the {@link #runProfile} action.
   * @see #runProfile()
   */
  public static final Action runProfile = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the {@link #runProfile} action.
   * @see #runProfile
   */
  public BOrd runProfile() { return (BOrd)invoke(runProfile, null, null); }

  /**
   * Slot for the {@link #generateProfileReport} action.
   * Generates a list of the contracts that will be added to the job.
   * @see #generateProfileReport()
   */
  public static final Action generateProfileReport = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the {@link #generateProfileReport} action.
   * @see #generateProfileReport
   */
  public BString generateProfileReport() { return (BString)invoke(generateProfileReport, null, null); }

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAutoBillingProfile.class);

  //endregion Type

  //region Lifecycle

  @Override
  public void started() throws Exception {
    // started() runs on every station start, so the link is only added when none exists. Without
    // this check, each restart would add another link and one trigger would run the profile more
    // than once.
    if (getLinks(runAsyncProfile).length == 0)
      linkTo(getSchedule(), BTriggerSchedule.trigger, runAsyncProfile);

    // set the initial value of -- advancedScheduleViewEnabled -- based on the selected option in -- Schedule Option --
    setAdvancedScheduleViewEnabled((getScheduleOption() == BAutoBillingScheduleOption.autoBillingScheduleCustom));
  }

  //endregion Lifecycle

  //region Parent

  public boolean isParentLegal(BComponent parent)
  {
    // Profiles may only be placed under a BAutoBillingGroup.
    return parent instanceof BAutoBillingGroup;
  }

  //endregion Parent

  //region Icon

  public BIcon getIcon() { return icon; }

  private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/profileGroup.png");

  //endregion Icon

  //region Invocation

  @Override
  public IFuture post(Action action, BValue value, Context cx) {

    // Only the async action is rerouted. runProfile and generateProfileReport go through the
    // default post.
    if(action == runAsyncProfile){
      // Needs a BTenantBillingService in the station. The job setup and the BQL query then run on
      // that service's worker thread.
      BTenantBillingService bTenantBillingService = (BTenantBillingService) Sys.getService(BTenantBillingService.TYPE);
      // run runAsyncProfile on the service's worker
      bTenantBillingService.getWorker().post(new Invocation(this, action, value, cx));
      // No future is returned, so the caller cannot wait for or inspect the run.
      return null;
    }
    return super.post(action, value, cx);
  }
  //endregion Invocation

  //region Property Change

  @Override
  public void changed(Property property, Context context) {
    // if - "Schedule Option" - has changed, lets update advancedScheduleViewEnabled accordingly.
    if(isRunning() && property == scheduleOption )
    {
      // The isRunning() guard skips changes made while the component is loading. started() sets
      // the initial value for that case.
      setAdvancedScheduleViewEnabled((getScheduleOption() == BAutoBillingScheduleOption.autoBillingScheduleCustom));
    }

  }

  //endregion Property Change

  //region Invocation

  /**
   * Runs this profile when triggered by the schedule.
   */
  public void doRunAsyncProfile(){

    if(TenantBillingToolkit.log.isLoggable(Level.FINE)) {
      TenantBillingToolkit.log.fine("About to run profile from schedule: " + getName());
    }
    // Goes through the runProfile action, so the work is done in doRunProfile. The returned job
    // ord is not used here.
    runProfile();
  }

  /**
   * Submits a copy of the job with one step per contract of this profile.
   */
  public BOrd doRunProfile(Context cx){

    if(TenantBillingToolkit.log.isLoggable(Level.FINE)) {
      TenantBillingToolkit.log.fine("Running profile: " + getName());
    }


    // This is the profile's stored job, not a copy. Changing its dates persists the window, so the
    // next run starts where this one ended.
    BInvoiceGeneratorJob job = getJob();
    // the last endDate will be the beginning of the new job
    job.setStartDate(job.getEndDate());
    // only calculate up to the beginning of the day
    if(getEndAtMidnight()) {
      // Ends the window at today's date with START_DAY_TIME. For example, a run at 14:00 stops at
      // that time on the same day, and the next run resumes from there.
      job.setEndDate(BAbsTime.make(BAbsTime.now(), TenantBillingToolkit.START_DAY_TIME));
    }else{
      job.setEndDate(BAbsTime.now());
    }

    // The copy must be made after the dates are set so it carries the new window. Steps go on the
    // copy so the stored job never collects steps across runs.
    BInvoiceGeneratorJob newJob = (BInvoiceGeneratorJob) job.newCopy();

    // Contracts are looked up on every run, so tenants and contracts added since the last run are
    // included.
    BContract[] contracts = getContractsForProfile();

    for (int i = 0; i < contracts.length; i++) {
      // The trailing "?" makes each step get a unique name. Steps refer to contracts by handle
      // ord.
      newJob.add("step?", new BInvoiceGeneratorJobStep(contracts[i].getHandleOrd()));
    }

    // If no contracts are found, a job with no steps is still submitted.
    return newJob.submit(cx);
  }

  /**
   * Get the Contracts of all Tenants associated with this Auto Billing Profile:
   * Tenants whose own profile is this one, and Tenants without a profile whose
   * parent's profile is this one.
   */
  private BContract[] getContractsForProfile() {

    // grab all the Contracts that are related to this profile
    StringBuffer buff = new StringBuffer();

    // The query resolves through the service, so the service must exist for any contracts to be
    // found.
    buff.append("service:niagaraTenantBilling:TenantBillingService");
    buff.append("|bql:select from niagaraTenantBilling:Tenant where ");
    // Matches the profile by its handle ord as text. A tenant whose own profile is a different one
    // is excluded even when its parent uses this profile.
    buff.append("autoBillingProfile = '")
    .append(getHandleOrd())
    .append("'");
    // only use the parent's profile if the tenant has none of its own
    buff.append(" or ")
    .append("(autoBillingProfile.isNull and parent.autoBillingProfile = '")
    .append(getHandleOrd())
    .append("')");
    // The ord is resolved relative to this component, and the result is read as a table of
    // tenants.
    BITable coll = (BITable)BOrd.make(buff.toString()).get(this);

    // Typed with BContract so trim() yields an array that can be cast to BContract[].
    final Array contractArray = new Array(BContract.class);

    Cursor c = coll.cursor();
    while(c.next()){
      BTenant tenant = (BTenant)c.get();
      // Only direct child contracts of each tenant are collected. Contracts nested deeper are not
      // included.
      BContract[] contracts = tenant.getChildren(BContract.class);
      contractArray.addAll(contracts);
    }

    // Returns an empty array when no tenant matches.
    return (BContract[])contractArray.trim();
  }

  /**
   * Builds a text report listing the contracts this profile targets.
   */
  public BString doGenerateProfileReport(Context cx) {

    // Create a buffer to build the report
    StringBuffer buff = new StringBuffer();

    // The context selects the caller's locale for the report text.
    Lexicon lex = Lexicon.make(getType().getModule(), cx);

    buff.append(lex.getText("profileReport.findingTargetContracts"));
    buff.append("...");
    buff.append("\n");

    BContract[] contracts = getContractsForProfile();

    // An empty result still yields a report, with a single "no contracts" line.
    if(contracts.length == 0){
      buff.append(lex.getText("profileReport.noContractsFound"));
      buff.append("\n");
    } else {
      for (int i = 0; i < contracts.length; i++) {
        buff.append(lex.getText("profileReport.foundContract"));
        buff.append(" -> ");
        // Unescaped so escaped characters in slot names read as plain text.
        buff.append(SlotPath.unescape(contracts[i].toPathString()));
        buff.append("\n");
      }
    }

    return BString.make(buff.toString());
  }

  //endregion Invocation
}

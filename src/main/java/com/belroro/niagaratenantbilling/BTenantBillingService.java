package com.belroro.niagaratenantbilling;

import com.tridium.platform.license.BrandProps;
import com.belroro.niagaratenantbilling.autobilling.BAutoBillingGroup;
import com.belroro.niagaratenantbilling.history.BInvoiceHistoryRecord;
import com.belroro.niagaratenantbilling.importcsv.BImportCSVJob;
import com.belroro.niagaratenantbilling.invoice.BInvoiceGeneratorJob;
import com.belroro.niagaratenantbilling.invoice.BInvoiceGroup;
import com.belroro.niagaratenantbilling.invoice.BInvoiceInfo;
import com.belroro.niagaratenantbilling.owner.BOwnerGroup;
import com.belroro.niagaratenantbilling.template.BTemplateGroup;
import com.belroro.niagaratenantbilling.test.BGenerateCSVData;
import com.belroro.niagaratenantbilling.test.BImportHistoryData;
import com.belroro.niagaratenantbilling.util.BTenantBillingWorker;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;
import com.belroro.niagaratenantbilling.utility.BUtilityGroup;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.logging.Level;

import javax.baja.agent.AgentList;
import javax.baja.collection.BITable;
import javax.baja.collection.Tables;
import javax.baja.email.BEmailService;
import javax.baja.file.BIFile;
import javax.baja.file.BajaFileUtil;
import javax.baja.history.BCapacity;
import javax.baja.history.BHistoryConfig;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.db.BHistoryDatabase;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.license.Feature;
import javax.baja.license.FeatureNotLicensedException;
import javax.baja.naming.BOrd;
import javax.baja.nre.util.TextUtil;
import javax.baja.spy.SpyWriter;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BIService;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.ServiceNotFoundException;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.timezone.BTimeZone;
import javax.baja.util.BTypeSpec;

public final class BTenantBillingService
  extends BAbstractService implements BIService
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "worker"

  /**
   * Slot for the {@code worker} property.
   * @see #getWorker
   * @see #setWorker
   */
  public static final Property worker = newProperty(Flags.HIDDEN, new BTenantBillingWorker(), null);

  /**
   * Get the {@code worker} property.
   * @see #worker
   */
  public BTenantBillingWorker getWorker() { return (BTenantBillingWorker)get(worker); }

  /**
   * Set the {@code worker} property.
   * @see #worker
   */
  public void setWorker(BTenantBillingWorker v) { set(worker, v, null); }

  //endregion Property "worker"

  //region Property "owners"

  /**
   * Slot for the {@code owners} property.
   * @see #getOwners
   * @see #setOwners
   */
  public static final Property owners = newProperty(0, new BOwnerGroup(), null);

  /**
   * Get the {@code owners} property.
   * @see #owners
   */
  public BOwnerGroup getOwners() { return (BOwnerGroup)get(owners); }

  /**
   * Set the {@code owners} property.
   * @see #owners
   */
  public void setOwners(BOwnerGroup v) { set(owners, v, null); }

  //endregion Property "owners"

  //region Property "utilities"

  /**
   * Slot for the {@code utilities} property.
   * @see #getUtilities
   * @see #setUtilities
   */
  public static final Property utilities = newProperty(0, new BUtilityGroup(), null);

  /**
   * Get the {@code utilities} property.
   * @see #utilities
   */
  public BUtilityGroup getUtilities() { return (BUtilityGroup)get(utilities); }

  /**
   * Set the {@code utilities} property.
   * @see #utilities
   */
  public void setUtilities(BUtilityGroup v) { set(utilities, v, null); }

  //endregion Property "utilities"

  //region Property "invoices"

  /**
   * Slot for the {@code invoices} property.
   * @see #getInvoices
   * @see #setInvoices
   */
  public static final Property invoices = newProperty(0, new BInvoiceGroup(), null);

  /**
   * Get the {@code invoices} property.
   * @see #invoices
   */
  public BInvoiceGroup getInvoices() { return (BInvoiceGroup)get(invoices); }

  /**
   * Set the {@code invoices} property.
   * @see #invoices
   */
  public void setInvoices(BInvoiceGroup v) { set(invoices, v, null); }

  //endregion Property "invoices"

  //region Property "autoBilling"

  /**
   * Slot for the {@code autoBilling} property.
   * @see #getAutoBilling
   * @see #setAutoBilling
   */
  public static final Property autoBilling = newProperty(0, new BAutoBillingGroup(), null);

  /**
   * Get the {@code autoBilling} property.
   * @see #autoBilling
   */
  public BAutoBillingGroup getAutoBilling() { return (BAutoBillingGroup)get(autoBilling); }

  /**
   * Set the {@code autoBilling} property.
   * @see #autoBilling
   */
  public void setAutoBilling(BAutoBillingGroup v) { set(autoBilling, v, null); }

  //endregion Property "autoBilling"

  //region Property "templates"

  /**
   * Slot for the {@code templates} property.
   * @see #getTemplates
   * @see #setTemplates
   */
  public static final Property templates = newProperty(0, new BTemplateGroup(), null);

  /**
   * Get the {@code templates} property.
   * @see #templates
   */
  public BTemplateGroup getTemplates() { return (BTemplateGroup)get(templates); }

  /**
   * Set the {@code templates} property.
   * @see #templates
   */
  public void setTemplates(BTemplateGroup v) { set(templates, v, null); }

  //endregion Property "templates"

  //region Property "tenantId"

  /**
   * Slot for the {@code tenantId} property.
   * @see #getTenantId
   * @see #setTenantId
   */
  public static final Property tenantId = newProperty(Flags.READONLY | Flags.HIDDEN | Flags.DEFAULT_ON_CLONE, 0L, null);

  /**
   * Get the {@code tenantId} property.
   * @see #tenantId
   */
  public long getTenantId() { return getLong(tenantId); }

  /**
   * Set the {@code tenantId} property.
   * @see #tenantId
   */
  public void setTenantId(long v) { setLong(tenantId, v, null); }

  //endregion Property "tenantId"

  //region Action "importHistoryFromCSV"

  /**
   * Slot for the {@code importHistoryFromCSV} action.
   * @see #importHistoryFromCSV(BImportHistoryData parameter)
   */
  public static final Action importHistoryFromCSV = newAction(Flags.HIDDEN, new BImportHistoryData(), null);

  /**
   * Invoke the {@code importHistoryFromCSV} action.
   * @see #importHistoryFromCSV
   */
  public void importHistoryFromCSV(BImportHistoryData parameter) { invoke(importHistoryFromCSV, parameter, null); }

  //endregion Action "importHistoryFromCSV"

  //region Action "generateCSVData"

  /**
   * Slot for the {@code generateCSVData} action.
   * @see #generateCSVData(BGenerateCSVData parameter)
   */
  public static final Action generateCSVData = newAction(Flags.HIDDEN, new BGenerateCSVData(), null);

  /**
   * Invoke the {@code generateCSVData} action.
   * @see #generateCSVData
   */
  public void generateCSVData(BGenerateCSVData parameter) { invoke(generateCSVData, parameter, null); }

  //endregion Action "generateCSVData"

  //region Action "submitImportJob"

  /**
   * Slot for the {@code submitImportJob} action.
   * @see #submitImportJob(BImportCSVJob parameter)
   */
  public static final Action submitImportJob = newAction(Flags.HIDDEN, new BImportCSVJob(), null);

  /**
   * Invoke the {@code submitImportJob} action.
   * @see #submitImportJob
   */
  public BOrd submitImportJob(BImportCSVJob parameter) { return (BOrd)invoke(submitImportJob, parameter, null); }

  //endregion Action "submitImportJob"

  //region Action "addInvoiceInfoToStation"

  /**
   * Slot for the {@code addInvoiceInfoToStation} action.
   * @see #addInvoiceInfoToStation(BInvoiceInfo parameter)
   */
  public static final Action addInvoiceInfoToStation = newAction(Flags.HIDDEN | Flags.OPERATOR, new BInvoiceInfo(), null);

  /**
   * Invoke the {@code addInvoiceInfoToStation} action.
   * @see #addInvoiceInfoToStation
   */
  public BOrd addInvoiceInfoToStation(BInvoiceInfo parameter) { return (BOrd)invoke(addInvoiceInfoToStation, parameter, null); }

  //endregion Action "addInvoiceInfoToStation"

  //region Action "submitInvoiceGeneration"

  /**
   * Slot for the {@code submitInvoiceGeneration} action.
   * @see #submitInvoiceGeneration(BInvoiceGeneratorJob parameter)
   */
  public static final Action submitInvoiceGeneration = newAction(Flags.HIDDEN, new BInvoiceGeneratorJob(), null);

  /**
   * Invoke the {@code submitInvoiceGeneration} action.
   * @see #submitInvoiceGeneration
   */
  public BOrd submitInvoiceGeneration(BInvoiceGeneratorJob parameter) { return (BOrd)invoke(submitInvoiceGeneration, parameter, null); }

  //endregion Action "submitInvoiceGeneration"

  //region Action "getBrandLogo"

  /**
   * Slot for the {@code getBrandLogo} action.
   * @see #getBrandLogo()
   */
  public static final Action getBrandLogo = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the {@code getBrandLogo} action.
   * @see #getBrandLogo
   */
  public BOrd getBrandLogo() { return (BOrd)invoke(getBrandLogo, null, null); }

  //endregion Action "getBrandLogo"

  //region Action "getBrandBkColor"

  /**
   * Slot for the {@code getBrandBkColor} action.
   * @see #getBrandBkColor()
   */
  public static final Action getBrandBkColor = newAction(Flags.HIDDEN, null);

  /**
   * Invoke the {@code getBrandBkColor} action.
   * @see #getBrandBkColor
   */
  public BString getBrandBkColor() { return (BString)invoke(getBrandBkColor, null, null); }

  //endregion Action "getBrandBkColor"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTenantBillingService.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

  //region Fields

  public static final BIcon icon = BIcon.make( "module://icons/x16/dollarBill.png" );

  /**
   * Guards the read-increment-write of tenantId in getNewTenantId so two concurrent callers on
   * this instance never get the same id.
   */
  private Object tenantIdMonitor = new Object(); // Monitor to provide get and increment tenantId to be synchronized

  /**
   * Static, so every service instance shares these values. They change only in getLicenseFeature.
   * A limit of 0 means no limit.
   */
  private static boolean licensed = false; // License support
  private static int tenantLimit = 0;
  private static int utilityLimit = 0;

  public static final String TENANT_FEATURE = "tenantBilling";
  public static final String TENANT_LIMIT_FEATURE = "tenant.limit";
  public static final String UTILITY_LIMIT_FEATURE = "utility.limit";
  public static final String LIMIT_NONE = "none";

  private static final String DEFAULT_LOGO        = "module://niagaraTenantBilling/res/tbs.png";
  private static final String DEFAULT_BK_COLOR    = "#ffffff";

  //endregion Fields

  //region Constructors

  public BTenantBillingService()
  {
    // The inherited enabled slot is hidden and read-only, so this service cannot be switched off
    // from its property sheet.
    setFlags(BTenantBillingService.enabled, Flags.READONLY | Flags.HIDDEN);
  }

  //endregion Constructors

  //region BIService interface
  public Type[] getServiceTypes()
  {
    return new Type[] { TYPE };
  }

  public void serviceStarted()
  {

  }

  public void serviceStopped()
  {

  }
  //endregion BIService interface

  //region Component overrides
  public void started()
  {
    // The email check runs only on the station side while running. A proxy copy in a client space
    // skips it.
    if (isRunning() && !getComponentSpace().isProxyComponentSpace())
    {
      try
      {
        // The lookup only produces a warning. A missing email service does not stop the billing
        // service from starting.
        Sys.getService(BEmailService.TYPE);
      } catch (ServiceNotFoundException e)
      {
        TenantBillingToolkit.log.warning("EmailService not found on station");
      }
    }

    if (TenantBillingToolkit.log.isLoggable(Level.FINE))
      TenantBillingToolkit.log.fine("*** Started Tridium Tenant Billing Service ***");
  }

  public BIcon getIcon()
  {
    return icon;
  }

  @Override
  public AgentList getAgents(Context cx)
  {
    AgentList out = super.getAgents(cx);
    TenantBillingToolkit.processAgents(this, out);
    return BTenantBillingComponent.rearrangeAgentList( out );

  }

  //endregion Component overrides

  //region Public Methods

  public void doImportHistoryFromCSV(BImportHistoryData data)
  {
    try
    {
      BHistoryId histId = data.getHistoryId();
      BHistoryService historyService = (BHistoryService) Sys.getService( BHistoryService.TYPE );
      BHistoryDatabase histDb = historyService.getDatabase();

      // New or reconfigured histories hold numeric trend records with unlimited capacity in the
      // station's local time zone.
      BHistoryConfig config = new BHistoryConfig( histId, BTypeSpec.make( BNumericTrendRecord.TYPE ) );
      config.setCapacity( BCapacity.makeUnlimited() );
      config.setTimeZone( BTimeZone.getLocal() );

      config.add( "valueFacets", data.getValueFacets() );
      // Copies of the rollover values go into the config, so it does not take the instances still
      // held by the action argument.
      config.add( "minRolloverValue", data.getMinRolloverValue().newCopy() );
      config.add( "maxRolloverValue", data.getMaxRolloverValue().newCopy() );
      config.add( "useDelta", BBoolean.make( data.getUseDelta() ) );
      config.setInterval(data.getInterval());

      // Try-with-resources closes the connection even when parsing or appending throws.
      try (HistoryDatabaseConnection histDbConn = histDb.getDbConnection( null ))
      {
        // If the history exists then reconfigure else create
        if( !histDbConn.exists( histId ) )
          histDbConn.createHistory( config );
        else
          histDbConn.reconfigureHistory( config );

        // The history is fetched only after create or reconfigure, so it always matches the config
        // above.
        BIHistory hist = histDbConn.getHistory( histId );
        // File holds alternating timestamp and value entries
        String[] timeValueData = TextUtil.splitAndTrim( BajaFileUtil.readString( (BIFile) data.getFileOrd().resolve( this ).get() ), ',' );
        BNumericTrendRecord trendRecord = null;
        BAbsTime time = BAbsTime.NULL;
        double val =  0;

        if (TenantBillingToolkit.log.isLoggable(Level.FINE))
          TenantBillingToolkit.log.fine("*** Processing time value data ***");

        // Entries are read in pairs, and i advances twice per record. For "t1,5,t2,6," the split
        // gives [t1,5,t2,6,""], which makes two records; the trailing empty entry is skipped.
        for (int i = 0; i < timeValueData.length; i++)
        {
          if (timeValueData[i].length() > 0)
          {
            time = BAbsTime.make(timeValueData[i]);
            // With an odd number of non-empty entries this index runs past the end. The exception
            // is caught below, and records already appended stay in the history.
            i++;
            val = Double.parseDouble(timeValueData[i]);
            System.out.println("time: " + time);
            System.out.println("value: " + val);
            trendRecord = new BNumericTrendRecord();
            trendRecord.setTimestamp( time );
            trendRecord.setValue( val );
            histDbConn.append( hist, trendRecord );
          }
        }

        if (TenantBillingToolkit.log.isLoggable(Level.FINE))
          TenantBillingToolkit.log.fine("*** Finished processing time value data ***");
      }
    }
    catch( Exception e )
    {
      // Every failure ends here: the action only logs and returns nothing to the caller.
      TenantBillingToolkit.log.log(Level.SEVERE, "Error adding history data to station database", e);
    }
  }

  public void doGenerateCSVData(BGenerateCSVData data)
  {
    try
    {
      // Generated files always go into testData under the station home, which is created if
      // missing.
      File dir = new File( Sys.getStationHome(), "testData" );
      dir.mkdirs();

      File newFile = new File( dir, data.getFileName() + ".csv" );
      // A name that resolves outside testData once canonicalised, such as "../x", is rejected
      // before any file is touched.
      if( !newFile.getCanonicalFile().toPath().startsWith( dir.getCanonicalFile().toPath() ) )
        throw new IllegalArgumentException( "CSV file name must resolve inside " + dir );

      // An existing file with the same name is replaced.
      if( newFile.exists() )
        newFile.delete();

      newFile.createNewFile();

      FileWriter outFile = new FileWriter( newFile );
      PrintWriter out = new PrintWriter( outFile );
      // The end is the end date at END_DAY_TIME. The start is numOfDays whole days earlier at
      // START_DAY_TIME. For example, numOfDays 7 with an end of the 10th starts on the 3rd.
      BAbsTime endDateTime = BAbsTime.make( data.getEndDate(), TenantBillingToolkit.END_DAY_TIME );
      BRelTime days = BRelTime.make( BRelTime.DAY.getMillis() * data.getNumOfDays() );
      BAbsTime startDateTime = BAbsTime.make( endDateTime.subtract( days ), TenantBillingToolkit.START_DAY_TIME );
      BAbsTime currentDateTime = startDateTime;
      // Samples start at the min rollover value only when useDelta is on and a min is specified.
      // Otherwise they start at 1.0.
      double val = data.getUseDelta() ? !data.getMinRolloverValue().getUnspecified() ? data.getMinRolloverValue().getValue() : 1.0 : 1.0;

      if (TenantBillingToolkit.log.isLoggable(Level.FINE))
        TenantBillingToolkit.log.fine("Generating CSV data. Start: " + startDateTime + " end: " + endDateTime);

      // The end is exclusive: the last sample written is strictly before endDateTime. The step
      // must be positive for the loop to end.
      while(currentDateTime.isBefore( endDateTime ))
      {
        // Each sample writes "time,value," so the file ends with a comma, which the import skips
        // as an empty entry.
        out.print( currentDateTime.encodeToString() );
        out.print( "," );
        out.print( String.valueOf( val ) );
        out.print( "," );

        currentDateTime = currentDateTime.add( BRelTime.make( (int) (BRelTime.HOUR.getMillis() * data.getNumOfHoursBetween() )) );

        // In delta mode the value counts up by 1 per sample and wraps on reaching max. For
        // example, min 1 and max 4 give 1,2,3,1,2,3. Without delta every value is 1.0.
        if( data.getUseDelta() )
        {
          val += 1.0;
          if( !data.getMaxRolloverValue().getUnspecified() && val >= data.getMaxRolloverValue().getValue() )
          {
            if( !data.getMinRolloverValue().getUnspecified() )
              val = data.getMinRolloverValue().getValue();
            else
              val = 1.0;
          }
        }
      }
      out.close();

      if (TenantBillingToolkit.log.isLoggable(Level.FINE))
        TenantBillingToolkit.log.fine("Finished generating CSV data");
    }
    catch( Exception e )
    {
      TenantBillingToolkit.log.log(Level.SEVERE, "Error generating CSV file", e);
    }
  }

  public BOrd doSubmitImportJob( BImportCSVJob job, Context cx )
  {
    return job.submit( cx );
  }

  public BOrd doAddInvoiceInfoToStation( BInvoiceInfo info )
  {
    BInvoiceInfo newInfo = (BInvoiceInfo) info.newCopy();
    // A copy is added, so the argument stays unparented. The trailing "?" lets the station choose
    // a unique slot name for each invoice info.
    add("ViewInvoice?", newInfo, 2310);

    return newInfo.getHandleOrd();
  }

  public BOrd doSubmitInvoiceGeneration( BInvoiceGeneratorJob job, Context cx )
  {
    // The job is submitted as a fresh copy, so the action argument is never the running job.
    BInvoiceGeneratorJob newJob = (BInvoiceGeneratorJob) job.newCopy();
    return newJob.submit( cx );
  }

  public BOrd doGetBrandLogo( )
  {
    return BOrd.make( loadFromBrandProperties( "tbs.logo", DEFAULT_LOGO ) );
  }

  public BString doGetBrandBkColor( )
  {
    return BString.make( loadFromBrandProperties( "tbs.bkcolor", DEFAULT_BK_COLOR ));
  }
  //endregion Public Methods

  //region Helpers
  private String loadFromBrandProperties(String key, String defaultVal)
  {
    try
    {
      // Any failure reading branding falls back to the default after logging, so callers always
      // get a usable value.
      BrandProps brandProps = BrandProps.getLocalInstance();
      return brandProps.get( key, defaultVal );
    }
    catch (Exception e)
    {
      TenantBillingToolkit.log.log(Level.SEVERE, "Error resolving branding", e);
      return defaultVal;
    }
  }

  /**
   * Adds an invoice info for the record to the station.
   *
   * @param record the invoice history record
   * @return the invoice info, or null if the service is not mounted
   */
  public BInvoiceInfo addInvoiceInfo(BInvoiceHistoryRecord record)
  {
    // Returns null when unmounted, because there is no space to add the info to.
    if (!isMounted())
      return null;

    BInvoiceInfo info = BInvoiceInfo.make(record);
    // Going through the action means that on a proxy the add runs on the station, and the returned
    // handle ord points at the station copy.
    BOrd in = addInvoiceInfoToStation( info );

    try
    {
      // A proxy must sync before resolving the ord, or the new slot may not be visible yet. A
      // failed sync is only logged, and the resolve below may then fail.
      if (getComponentSpace().isProxyComponentSpace())
        getComponentSpace().sync();
    } catch (Exception e)
    {
      TenantBillingToolkit.log.log(Level.SEVERE, "Error syncing component space on adding Invoice Info");
    }
    // The result is re-resolved so the caller gets the instance now in the space, not the local
    // template passed in.
    info = (BInvoiceInfo) in.get(this);
    info.loadSlots();

    return info;
  }

  public String getNewTenantId()
  {
    long id = 0;

    // The stored id starts at 0, so the first call returns "1". DEFAULT_ON_CLONE resets a copied
    // service to 0.
    synchronized (tenantIdMonitor)
    {
      id = getTenantId();
      setTenantId(++id);
    }

    return String.valueOf(id);
  }
  //endregion Helpers

  //region Spy hook
  @Override
  public void spy(SpyWriter out)
      throws Exception
  {
    final String NONE = "none";

    // Licensing status
    out.startProps("Licensing");
    {
      out.prop("License State", isLicensed() ? "ok" : "not licensed");
      // A limit of 0 is shown as "none", which matches the unlimited meaning it has in isLicensed.
      out.prop("Tenant Limit", tenantLimit == 0 ? NONE : String.valueOf(tenantLimit));
      out.prop("Current Tenant Count", getCurrentTenantCount());
      out.prop("Utility Limit", utilityLimit == 0 ? NONE : String.valueOf(utilityLimit));
      out.prop("Current Utility Count", getCurrentUtilityCount());
    }
    out.endProps();

    // Standard spy output
    super.spy(out);

  }
  //endregion Spy hook

  //region Licensing
  public final Feature getLicenseFeature()
  {
    Feature[] allowed = Sys.getLicenseManager().getFeatures();

    // Find the tenant billing feature
    Feature f = null;
    // The scan does not stop at a match, so if several features share the name, the last one wins.
    for (int i = 0; i < allowed.length; i++)
    {
      if (allowed[i].getFeatureName().equals(TENANT_FEATURE))
        f = allowed[i];
    }

    if (f == null)
    {
      throw new FeatureNotLicensedException(
          TENANT_FEATURE + " is not licensed for this host.");
    }
    // check may throw, and so may the parseInt calls below. In either case the static limits and
    // licensed flag keep their previous values.
    f.check();

    // Get the limits
    String tenantLimitStr = f.get(TENANT_LIMIT_FEATURE, LIMIT_NONE);
    // A missing limit or "none" becomes 0 (unlimited). A non-numeric value throws
    // NumberFormatException.
    int newTenantLimit = Integer.parseInt(tenantLimitStr.equals(LIMIT_NONE) ? "0" : tenantLimitStr);

    String utilityLimitStr = f.get(UTILITY_LIMIT_FEATURE, LIMIT_NONE);
    int newUtilityLimit = Integer.parseInt(utilityLimitStr.equals(LIMIT_NONE) ? "0" : utilityLimitStr);

    if (TenantBillingToolkit.log.isLoggable(Level.FINE))
      TenantBillingToolkit.log.fine("Tenant Billing System Licensed OK. Tenant limit: " + tenantLimitStr + " -> Utility limit: " + utilityLimitStr);

    // Save limits
    tenantLimit = newTenantLimit;
    utilityLimit = newUtilityLimit;
    // licensed is only ever set to true here. Nothing in this class resets it to false.
    licensed = true;

    return f;
  }

  /**
   * Returns true only when licensed and no non-zero limit is exceeded. A count equal to its limit
   * still passes. When limits are set, each call runs both counting queries.
   */
  public final boolean isLicensed()
  {
    // A limit of 0 means no limit
    if (licensed && (tenantLimit > 0 || utilityLimit > 0))
    {
      boolean res = true;
      if (tenantLimit > 0 && getCurrentTenantCount() > tenantLimit)
      {
        TenantBillingToolkit.log.warning("Licensed Tenant Billing System tenant limit of " + tenantLimit + " has been exceeded");
        res = false;
      }
      if (utilityLimit > 0 && getCurrentUtilityCount() > utilityLimit)
      {
        TenantBillingToolkit.log.warning("Licensed Tenant Billing System utility limit of " + utilityLimit + " has been exceeded");
        res = false;
      }

      return res;
    }

    return licensed;
  }
  //endregion Licensing

  //region Counters

  public final int getCurrentTenantCount()
  {
    // Counts every Tenant anywhere beneath owners, nested folders included. Each call runs the
    // query and loads the whole result into memory.
    BITable result = (BITable) BOrd.make(getOwners().getHandleOrd(), "bql:select slotPath from niagaraTenantBilling:Tenant").get(this);
    return Tables.slurp(result).size();
  }

  public final int getCurrentUtilityCount()
  {
    BITable result = (BITable) BOrd.make(getUtilities().getHandleOrd(), "bql:select slotPath from niagaraTenantBilling:Utility").get(this);
    return Tables.slurp(result).size();
  }

  //endregion Counters

  //region Getters
  public static final int getTenantLimit()
  {
    return tenantLimit;
  }

  public static final int getUtilityLimit()
  {
    return utilityLimit;
  }
  //endregion Getters
}

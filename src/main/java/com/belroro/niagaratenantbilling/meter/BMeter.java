/*
 * Abstract base for meter components that read consumption from a configured history. It holds the
 * history selection, display and checking settings, and a set of hidden dynamic Px views.
 * Subclasses supply calcInvoiceData, and getConsumptionValue computes usage between two times from
 * the history database. For the start of the period it takes the last record not after the start
 * time, scanning from one day before, and for the end it takes the final record in range.
 */
package com.belroro.niagaratenantbilling.meter;

import com.belroro.niagaratenantbilling.BTenantBillingStatusEnabledComponent;
import com.belroro.niagaratenantbilling.dynamicpx.BDynamicPxHistoryView;
import com.belroro.niagaratenantbilling.enums.BMeterType;
import com.belroro.niagaratenantbilling.invoice.InvoiceHistoryData;
import com.belroro.niagaratenantbilling.template.BTemplate;
import com.belroro.niagaratenantbilling.util.TenantBillingToolkit;
import com.belroro.niagaratenantbilling.utility.BUtility;

import java.util.logging.Level;

import javax.baja.agent.AgentList;
import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistoryService;
import javax.baja.history.BIHistory;
import javax.baja.history.db.HistoryDatabaseConnection;
import javax.baja.security.BPermissions;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;
import javax.baja.util.Lexicon;

/**
 * A meter object that has a configurable type.
 */
public abstract class BMeter
        extends BTenantBillingStatusEnabledComponent {

    public static final Property description = newProperty(0, "", null);

    public String getDescription() {
        return getString(description);
    }

    public void setDescription(String v) {
        setString(description, v, null);
    }

    /**
     * The reference defaults to the tag of the meter type, formatted against this meter.
     */
    public static final Property reference = newProperty(0, BFormat.make("%meterType.tag%"), null);

    public BFormat getReference() {
        return (BFormat) get(reference);
    }

    public void setReference(BFormat v) {
        set(reference, v, null);
    }

    public static final Property meterType = newProperty(0, BMeterType.electric, null);

    public BMeterType getMeterType() {
        return (BMeterType) get(meterType);
    }

    public void setMeterType(BMeterType v) {
        set(meterType, v, null);
    }

    /**
     * A null id by default; the custom field editor picks the history, and getConsumptionValue
     * throws if the id does not resolve.
     */
    public static final Property historyId = newProperty(0, BHistoryId.NULL,
            BFacets.make("fieldEditor", BString.make("niagaraTenantBilling:HistorySelectionFE")));

    public BHistoryId getHistoryId() {
        return (BHistoryId) get(historyId);
    }

    public void setHistoryId(BHistoryId v) {
        set(historyId, v, null);
    }

    public static final Property checkData = newProperty(0, true, null);

    public boolean getCheckData() {
        return getBoolean(checkData);
    }

    public void setCheckData(boolean v) {
        setBoolean(checkData, v, null);
    }

    /**
     * The deadband cannot be set below zero; it defaults to 30 seconds.
     */
    public static final Property checkDataIntervalDeadband = newProperty(0, BRelTime.makeSeconds(30),
            BFacets.make("min", BRelTime.make(0L)));

    public BRelTime getCheckDataIntervalDeadband() {
        return (BRelTime) get(checkDataIntervalDeadband);
    }

    public void setCheckDataIntervalDeadband(BRelTime v) {
        set(checkDataIntervalDeadband, v, null);
    }

    public static final Property allowNegativeUsage = newProperty(0, false, null);

    public boolean getAllowNegativeUsage() {
        return getBoolean(allowNegativeUsage);
    }

    public void setAllowNegativeUsage(boolean v) {
        setBoolean(allowNegativeUsage, v, null);
    }

    public static final Property ignoreHiddenRecs = newProperty(0, true, null);

    public boolean getIgnoreHiddenRecs() {
        return getBoolean(ignoreHiddenRecs);
    }

    public void setIgnoreHiddenRecs(boolean v) {
        setBoolean(ignoreHiddenRecs, v, null);
    }

    /**
     * The default filter sets the disabled, fault, down, stale and null status bits together.
     */
    public static final Property statusFilter = newProperty(0, BStatus.make(BStatus.DISABLED | BStatus.FAULT | BStatus.DOWN | BStatus.STALE | BStatus.NULL), null);

    public BStatus getStatusFilter() {
        return (BStatus) get(statusFilter);
    }

    public void setStatusFilter(BStatus v) {
        set(statusFilter, v, null);
    }

    /**
     * The five views below are read-only and hidden slots; only the history editor requires
     * operator write permission, and the rest need operator read.
     */
    public static final Property historyChart = newProperty(Flags.READONLY | Flags.HIDDEN,
            new BDynamicPxHistoryView("HistoryChart", BPermissions.operatorRead), null);

    public BDynamicPxHistoryView getHistoryChart() {
        return (BDynamicPxHistoryView) get(historyChart);
    }

    public void setHistoryChart(BDynamicPxHistoryView v) {
        set(historyChart, v, null);
    }

    public static final Property historyTable = newProperty(Flags.READONLY | Flags.HIDDEN,
            new BDynamicPxHistoryView("HistoryTable", BPermissions.operatorRead), null);

    public BDynamicPxHistoryView getHistoryTable() {
        return (BDynamicPxHistoryView) get(historyTable);
    }

    public void setHistoryTable(BDynamicPxHistoryView v) {
        set(historyTable, v, null);
    }

    public static final Property collectionTable = newProperty(Flags.READONLY | Flags.HIDDEN,
            new BDynamicPxHistoryView("CollectionTable", BPermissions.operatorRead), null);

    public BDynamicPxHistoryView getCollectionTable() {
        return (BDynamicPxHistoryView) get(collectionTable);
    }

    public void setCollectionTable(BDynamicPxHistoryView v) {
        set(collectionTable, v, null);
    }

    public static final Property historySummaryView = newProperty(Flags.READONLY | Flags.HIDDEN,
            new BDynamicPxHistoryView("HistorySummaryView", BPermissions.operatorRead), null);

    public BDynamicPxHistoryView getHistorySummaryView() {
        return (BDynamicPxHistoryView) get(historySummaryView);
    }

    public void setHistorySummaryView(BDynamicPxHistoryView v) {
        set(historySummaryView, v, null);
    }

    public static final Property historyEditor = newProperty(Flags.READONLY | Flags.HIDDEN,
            new BDynamicPxHistoryView("HistoryEditor", BPermissions.operatorWrite), null);

    public BDynamicPxHistoryView getHistoryEditor() {
        return (BDynamicPxHistoryView) get(historyEditor);
    }

    public void setHistoryEditor(BDynamicPxHistoryView v) {
        set(historyEditor, v, null);
    }

    @Override
    public Type getType() {
        return TYPE;
    }

    @Override
    public boolean isParentLegal(BComponent parent) {
        // A meter may only be placed under a utility, a template or a meter group.
        return (parent instanceof BUtility) ||
                (parent instanceof BTemplate) ||
                (parent instanceof BMeterGroup);
    }

    public BIcon getIcon() {
        return icon;
    }

    @Override
    protected AgentList doAgents(AgentList list, Context cx) {
        // moves the property sheet to the top of the List
        AgentList l = super.doAgents(list, cx);
        // Puts the property sheet first, so it becomes the default view for the meter.
        l.toTop("workbench:PropertySheet");
        return l;
    }

    /**
     * Calculate the consumption, cost, percentage, and other relevant information for this meter for an invoice
     * generation operation.
     */
    public abstract void calcInvoiceData(InvoiceHistoryData historyData,
                                         BAbsTime startDateTime,
                                         BAbsTime endDateTime,
                                         double percent,
                                         Lexicon lex)
            throws Exception;

    /**
     * Calculates the change in the meter history value between the start date and the end date.
     *
     * @throws Exception if the history cannot be resolved or incorrect history
     * data is found during the calculation
     */
    public double getConsumptionValue(BAbsTime startDate, BAbsTime endDate, Lexicon lex)
            throws Exception {
        // Negative infinity is the sentinel for "no reading found", which the checks after the
        // scan rely on.
        BAbsTime currentStartDate = BAbsTime.NULL;
        double startValue = Double.NEGATIVE_INFINITY;
        BAbsTime currentEndDate = BAbsTime.NULL;
        double endValue = Double.NEGATIVE_INFINITY;

        // Use a connection to the history database.
        try (HistoryDatabaseConnection hdc = ((BHistoryService)Sys.getService
                (BHistoryService.TYPE)).getDatabase().getDbConnection(null)){
            // resolve the history argument.
            BIHistory history = hdc.getHistory(getHistoryId());
            // An unresolved history id is an error rather than zero consumption.
            if (history == null) {
                throw new Exception(lex.getText("meter.consumption.error.unresolvedMeterHistory") +
                        ": " + getHistoryId());
            }

            // We want the history data points between startDate and endDate.
            // It's likely there isn't one exactly at startDate, therefore
            // we also query back a day before the startDate; the last record
            // before startDate is taken as the start reading.
            BAbsTime backwardStartTime = startDate.subtract(BRelTime.DAY);

            // The guard avoids building the log string unless fine logging is enabled.
            if (TenantBillingToolkit.log.isLoggable(Level.FINE)) {
                TenantBillingToolkit.log.fine("History query start: " + backwardStartTime + " end: " + endDate);
            }

            // now query the history.
            BITable result = hdc.timeQuery(history, backwardStartTime, endDate);
            ColumnList columns = result.getColumns();
            Column timeStampColumn = columns.get("timestamp");
            Column valueColumn = columns.get("value");
            // Both columns are needed by the cursor loop, so a history without them is rejected up
            // front.
            if (timeStampColumn == null || valueColumn == null) {
                throw new Exception(lex.getText("meter.consumption.error.invalidcolumns") +
                        ": " + getHistoryId());
            }

            TableCursor c = result.cursor();
            BAbsTime tempTime = BAbsTime.NULL;
            // Each row overwrites the end reading, so after the loop it holds the last record in
            // range. The start is captured once, at the first row strictly after startDate that
            // has a predecessor, and it is set to that predecessor. For example, with readings at
            // 23:00 the day before (100), 01:00 (110) and 05:00 (130) and a start of 00:00, the
            // start is 100 and the end is 130. A record exactly at startDate counts as before it.
            while (c.next()) {
                tempTime = (BAbsTime) c.cell(timeStampColumn);
                if (tempTime.isAfter(startDate) && currentStartDate.isNull() && !currentEndDate.isNull()) {
                    // take the previous date as the start date
                    currentStartDate = currentEndDate;
                    // take the previous value as the start value
                    startValue = endValue;
                }
                currentEndDate = tempTime;
                // This cast assumes a numeric history whose value cells are BDouble.
                endValue = ((BDouble) c.cell(valueColumn)).getDouble();
            }

            if (TenantBillingToolkit.log.isLoggable(Level.FINE)) {
                TenantBillingToolkit.log.fine("Calculating consumption: Start date: " + currentStartDate + " and value: " + startValue);
                TenantBillingToolkit.log.fine("Calculating consumption: End date: " + currentEndDate + " and value: " + endValue);
            }
            // A falling reading, such as 120 at the start and 100 at the end, is reported as bad
            // history data. This is checked before the sentinels, which is harmless because an
            // unset start of negative infinity can never exceed the end.
            if (startValue > endValue) {
                throw new Exception(lex.getText("meter.consumption.error.incorrecthistory"));
            }
            // With no rows, a single row, or no row after startDate, the start stays unset and
            // consumption is reported as zero.
            if (startValue == Double.NEGATIVE_INFINITY) return 0.0;
            if (endValue == Double.NEGATIVE_INFINITY) return 0.0;
            // For example, a start of 100 and an end of 130 gives 30.
            return endValue - startValue;
        }

    }


    public static final Type TYPE = Sys.loadType(BMeter.class);

    private static final BIcon icon = BIcon.make("module://niagaraTenantBilling/res/meter.png");

    /**
     * Returns the meter type's display tag, resolved with a null context.
     */
    public String getMeterTypeName() {
        return getMeterType().getDisplayTag(null);
    }

}

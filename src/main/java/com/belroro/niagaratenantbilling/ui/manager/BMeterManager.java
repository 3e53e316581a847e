/*
 * Provides the Workbench manager view for meters. It wires a model and controller bound to this
 * manager, offers only the flat-rate and timed meter types for creation and listing, and shows the
 * parent's component columns followed by the meter property columns. The constructor turns off the
 * import/export commands, and a double-click on any table cell runs the inherited edit command.
 */
package com.belroro.niagaratenantbilling.ui.manager;

import com.belroro.niagaratenantbilling.meter.BFlatRateMeter;
import com.belroro.niagaratenantbilling.meter.BMeter;
import com.belroro.niagaratenantbilling.meter.BTimedMeter;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.workbench.mgr.BMgrTable;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.mgr.MgrTypeInfo;

/**
 * The Meter Manager
 */
public final class BMeterManager
        extends BStatusEnabledManager {

    ///////////////////////////////////////////////////////////////////////////
    // Type
    ///////////////////////////////////////////////////////////////////////////

    public static final Type TYPE = Sys.loadType(BMeterManager.class);

    /**
     * Get the type of this object.
     */
    @Override
    public Type getType() {
        return TYPE;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Construction
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Create the BMeterManager.
     */
    public BMeterManager() {
        // Passing false keeps import and export commands out of this manager; everything else
        // keeps the parent's defaults.
        setIncludeImportExportCommands(false);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Model and controller
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Construct a BMeterManager.Model.
     */
    protected MgrModel makeModel() {
        // Factory hook that returns the inner Model bound to this manager instance, so the model's
        // overrides below take effect.
        return new Model(this);
    }

    /**
     * Construct a BMeterManager.Controller.
     */
    protected MgrController makeController() {
        // Factory hook that returns the inner Controller, which supplies the double-click
        // behaviour.
        return new Controller(this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Model/controller inner classes
    ///////////////////////////////////////////////////////////////////////////

    class Controller
            extends BSimpleAbstractManager.Controller {
        Controller(BSimpleAbstractManager manager) {
            super(manager);
        }

        /**
         * The row and column are ignored, so a double-click anywhere in the table acts on the
         * current selection through the edit command.
         */
        public void cellDoubleClicked(BMgrTable table, BMouseEvent event, int row, int col) {
            // The enabled check means a double-click does nothing when edit is unavailable,
            // instead of invoking a disabled command.
            if (edit.isEnabled())
                edit.invoke();
        }
    }

    class Model
            extends BSimpleAbstractManager.Model {
        Model(BSimpleAbstractManager manager) {
            super(manager);
        }

        /**
         * Override to offer only the concrete meter types.
         */
        public MgrTypeInfo[] getNewTypes() {
            // Only the two concrete subclasses are listed, so the plain BMeter type is never
            // offered when creating a new row.
            return new MgrTypeInfo[]
                    {
                            MgrTypeInfo.make(BFlatRateMeter.TYPE),
                            MgrTypeInfo.make(BTimedMeter.TYPE),
                    };

        }

        /**
         * Override return our valid base types.
         */
        public Type[] getIncludeTypes() {
            // Lists the same two types as getNewTypes, keeping the types the model includes in
            // step with the types it can create.
            return new Type[]
                    {
                            BFlatRateMeter.TYPE,
                            BTimedMeter.TYPE,
                    };
        }

        /**
         * Make table title.
         */
        protected String makeTableTitle() {
            // The title text comes from the lexicon key manager.meter.title rather than a literal.
            return lex.getText("manager.meter.title");
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Columns
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Get component columns.
     */
    protected MgrColumn[] getComponentColumns() {
        // The parent's columns come first, then the meter columns in the order written here, which
        // is the order they appear in the table.
        return appendColumns(super.getComponentColumns(),
                new MgrColumn[]
                        {
                                colDescription,
                                colMeterType,
                                colReference,
                                colHistoryId,
                                colCheckData,
                                colCheckDataIntervalDeadband,
                                colNegativeUsage,
                                colIgnoreHidden,
                                colStatusFilter,
                                colUtilityRate,
                                colTimedMeterSchedule,
                        });
    }

    /**
     * These columns are instance fields, so field initialisation creates them before the
     * constructor body runs and they exist before getComponentColumns reads them.
     */
    MgrColumn colDescription = new MgrColumn.Prop(BMeter.description, 1);
    MgrColumn colMeterType = new MgrColumn.Prop(BMeter.meterType, 1);
    MgrColumn colReference = new MgrColumn.Prop(BMeter.reference, 3);
    MgrColumn colHistoryId = new MgrColumn.Prop(BMeter.historyId, 1);
    MgrColumn colCheckData = new MgrColumn.Prop(BMeter.checkData, 1);
    MgrColumn colCheckDataIntervalDeadband = new MgrColumn.Prop(BMeter.checkDataIntervalDeadband, 3);
    MgrColumn colNegativeUsage = new MgrColumn.Prop(BMeter.allowNegativeUsage, 1);
    MgrColumn colIgnoreHidden = new MgrColumn.Prop(BMeter.ignoreHiddenRecs, 1);
    MgrColumn colStatusFilter = new MgrColumn.Prop(BMeter.statusFilter, 1);
    /**
     * utilityRate is declared on BFlatRateMeter, not on BMeter, so this column uses
     * MgrPropTypeColumn instead of MgrColumn.Prop.
     */
    MgrColumn colUtilityRate = new MgrPropTypeColumn(BFlatRateMeter.utilityRate, 1);
    /**
     * timedMeterSchedule belongs to BTimedMeter; unlike the column above, this constructor also
     * receives the manager itself.
     */
    MgrColumn colTimedMeterSchedule = new MgrPropTypeColumn(this, BTimedMeter.timedMeterSchedule, 1);
}

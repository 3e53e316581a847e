/*
 * Workbench manager for BTimedMeterSchedule components, with import, export and generate-invoice
 * commands switched off and its table limited to single-row selection. It overrides no columns, so
 * those come from BSimpleAbstractManager.
 */
package com.belroro.niagaratenantbilling.ui.manager;

import com.belroro.niagaratenantbilling.meter.BTimedMeterSchedule;

import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Manager used to display a table of {@link BTimedMeterSchedule}
 *
 */
public final class BTimedMeterScheduleManager extends BSimpleAbstractManager
{
  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BTimedMeterScheduleManager.class);

  public BTimedMeterScheduleManager()
  {
    setIncludeImportExportCommands(false);
    setIncludeGenerateInvoiceCommand(false);
  }

  @Override
  public void doLoadValue(BObject value, Context cx)
    {
      super.doLoadValue(value, cx);
      // Set after the base load on every load, so each newly loaded table allows only one selected
      // schedule.
      getModel().getTable().setMultipleSelection(false);
    }

  @Override
  protected Type getComponentNewType()
  {
    return BTimedMeterSchedule.TYPE;
  }
}

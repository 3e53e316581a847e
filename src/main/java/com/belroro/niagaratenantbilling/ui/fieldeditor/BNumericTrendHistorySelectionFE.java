/*
 * A history selection editor whose query lists the id of every history, sorted by id.
 */
package com.belroro.niagaratenantbilling.ui.fieldeditor;

import javax.baja.naming.BOrd;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BNumericTrendHistorySelectionFE
extends BHistorySelectionFE
{
  public BNumericTrendHistorySelectionFE()
  {
    setHistoryBQL(BOrd.make("history:|bql:select id order by id"));
  }

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericTrendHistorySelectionFE.class);

}

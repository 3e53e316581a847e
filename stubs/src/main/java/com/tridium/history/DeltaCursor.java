// Stand-in for Niagara's com.tridium.history.DeltaCursor.
package com.tridium.history;

import javax.baja.history.BNumericTrendRecord;
import javax.baja.history.BRolloverValue;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Cursor;

/** Gives each numeric record as a copy whose value is the change from the previous reading. */
public class DeltaCursor implements Cursor<BObject>
{
  public DeltaCursor(Cursor cursor, BRolloverValue min, BRolloverValue max, BNumericTrendRecord reference)
  {
    this.cursor = cursor;
    this.min = min;
    this.max = max;
    prev = reference == null ? Double.NaN : reference.getValue();
  }

  public boolean next()
  {
    if (!cursor.next()) return false;
    cur = (BObject)cursor.get();
    if (!(cur instanceof BNumericTrendRecord)) return true;
    BNumericTrendRecord r = (BNumericTrendRecord)((BNumericTrendRecord)cur).newCopy();
    double v = r.getValue(), d = Double.isNaN(prev) ? 0 : v - prev;
    if (d < 0 && min != null && max != null && !min.getUnspecified() && !max.getUnspecified())
      d = (max.getValue() - prev) + (v - min.getValue());
    r.setValue(d);
    prev = v;
    cur = r;
    return true;
  }

  public BObject get() { return cur; }

  public Context getContext() { return cursor.getContext(); }

  private final Cursor cursor;
  private final BRolloverValue min, max;
  private double prev;
  private BObject cur;
}

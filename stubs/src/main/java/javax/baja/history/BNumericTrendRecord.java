// Stand-in for Niagara's javax.baja.history.BNumericTrendRecord.
package javax.baja.history;

import javax.baja.status.BStatus;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNumericTrendRecord extends BHistoryRecord
{
  public static final Property value = newProperty(0, 0.0, null);
  public static final Property status = newProperty(0, BStatus.ok, null);
  public static final Property trendFlags = newProperty(0, BTrendFlags.DEFAULT, null);

  public double getValue() { return getDouble(value); }

  public void setValue(double v) { setDouble(value, v, null); }

  public BStatus getStatus() { return (BStatus)get(status); }

  public BTrendFlags getTrendFlags() { return (BTrendFlags)get(trendFlags); }

  protected void doRead(java.io.DataInput in) throws java.io.IOException
  {
    setValue(in.readDouble());
    set(status, (BStatus)getStatus().decode(in));
    set(trendFlags, (BTrendFlags)getTrendFlags().decode(in));
  }

  protected void doWrite(java.io.DataOutput out) throws java.io.IOException
  {
    out.writeDouble(getValue());
    getStatus().encode(out);
    getTrendFlags().encode(out);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNumericTrendRecord.class);
}

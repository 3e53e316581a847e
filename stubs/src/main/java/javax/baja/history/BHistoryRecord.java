// Stand-in for Niagara's javax.baja.history.BHistoryRecord.
package javax.baja.history;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BHistoryRecord extends BStruct
{
  public static final Property timestamp = newProperty(0, BAbsTime.NULL, null);

  public BAbsTime getTimestamp() { return (BAbsTime)get(timestamp); }

  public void setTimestamp(BAbsTime v) { set(timestamp, v, null); }

  /** Writes the timestamp, then the record's own fields (doWrite). */
  public final void write(DataOutput out) throws IOException { getTimestamp().encode(out); doWrite(out); }

  /** Reads what write wrote: the timestamp, then doRead. */
  public final BHistoryRecord read(DataInput in) throws IOException
  {
    setTimestamp((BAbsTime)BAbsTime.DEFAULT.decode(in));
    doRead(in);
    return this;
  }

  protected void doRead(DataInput in) throws IOException { }

  protected void doWrite(DataOutput out) throws IOException { }

  public static final Type TYPE = Sys.loadType(BHistoryRecord.class);
}

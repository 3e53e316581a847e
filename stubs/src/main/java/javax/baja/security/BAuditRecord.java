// Stand-in for Niagara's javax.baja.security.BAuditRecord.
package javax.baja.security;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import javax.baja.history.BHistoryRecord;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** One audit event as a record of the station's audit history. */
public class BAuditRecord extends BHistoryRecord
{
  public static final Property operation = newProperty(0, "", null);
  public static final Property target = newProperty(0, "", null);
  public static final Property slotName = newProperty(0, "", null);
  public static final Property oldValue = newProperty(0, "", null);
  public static final Property newValue = newProperty(0, "", null);
  public static final Property userName = newProperty(0, "", null);

  static final Property[] FIELDS = { operation, target, slotName, oldValue, newValue, userName };

  protected void doRead(DataInput in) throws IOException { for (Property p : FIELDS) setString(p, in.readUTF(), null); }

  protected void doWrite(DataOutput out) throws IOException { for (Property p : FIELDS) out.writeUTF(getString(p)); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAuditRecord.class);
}

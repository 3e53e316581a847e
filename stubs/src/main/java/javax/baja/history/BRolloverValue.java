// Stand-in for Niagara's javax.baja.history.BRolloverValue.
package javax.baja.history;

import javax.baja.sys.BStruct;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BRolloverValue extends BStruct
{
  public static final Property unspecified = newProperty(0, true, null);
  public static final Property value = newProperty(0, 0.0, null);

  public boolean getUnspecified() { return getBoolean(unspecified); }

  public double getValue() { return getDouble(value); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRolloverValue.class);
}

// Stand-in for Niagara's javax.baja.sys.BNumber.
package javax.baja.sys;

import javax.baja.data.BIDataValue;

public abstract class BNumber extends BSimple implements BIDataValue
{
  public abstract double getDouble();

  public int getInt() { return (int)getDouble(); }

  public long getLong() { return (long)getDouble(); }

  public float getFloat() { return (float)getDouble(); }

  public String toString(Context cx) { return BDouble.toString(getDouble(), cx); }

  public static final Type TYPE = Sys.loadType(BNumber.class);
}

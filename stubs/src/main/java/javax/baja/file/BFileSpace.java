// Stand-in for Niagara's javax.baja.file.BFileSpace.
package javax.baja.file;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BFileSpace extends BObject
{
  public abstract BIFile makeFile(FilePath path);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFileSpace.class);
}

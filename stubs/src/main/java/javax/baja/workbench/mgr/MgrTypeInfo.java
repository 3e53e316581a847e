// Stand-in for Niagara's javax.baja.workbench.mgr.MgrTypeInfo.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Type;

public class MgrTypeInfo
{
  public static MgrTypeInfo make(Type type) { return new MgrTypeInfo(type); }

  public static MgrTypeInfo[] makeArray(Type... types)
  {
    MgrTypeInfo[] r = new MgrTypeInfo[types.length];
    for (int i = 0; i < types.length; i++) r[i] = make(types[i]);
    return r;
  }

  private MgrTypeInfo(Type type) { this.type = type; }

  public BComponent newInstance() { return (BComponent)type.getInstance(); }

  public String toString() { return type.toString(); }

  final Type type;
}

// Stand-in for Niagara's javax.baja.workbench.BWbEditor.
package javax.baja.workbench;

import javax.baja.sys.BObject;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public abstract class BWbEditor extends BWbPlugin
{
  public final void loadValue(BObject v) { loadValue(v, null); }

  public final void loadValue(BObject v, Context cx)
  {
    value = v;
    context = cx;
    try { doLoadValue(v, cx); }
    catch (RuntimeException e) { throw e; }
    catch (Exception e) { throw new RuntimeException(e); }
    modified = false;
  }

  protected void doLoadValue(BObject v, Context cx) throws Exception { }

  public final BValue saveValue() throws CannotSaveException, Exception { return saveValue(value, context); }

  public final BValue saveValue(Context cx) throws CannotSaveException, Exception { return saveValue(value, cx); }

  public final BValue saveValue(BObject v, Context cx) throws CannotSaveException, Exception
  {
    value = doSaveValue(v, cx);
    modified = false;
    return (BValue)value;
  }

  protected BObject doSaveValue(BObject v, Context cx) throws CannotSaveException, Exception { return v; }

  public BObject getCurrentValue() { return value; }

  public boolean isReadonly() { return readonly; }

  public void setReadonly(boolean ro)
  {
    readonly = ro;
    doSetReadonly(ro);
  }

  protected void doSetReadonly(boolean ro) { }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbEditor.class);

  private BObject value;
  private Context context;
  private boolean readonly;
}

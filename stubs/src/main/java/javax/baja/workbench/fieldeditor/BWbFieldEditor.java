// Stand-in for Niagara's javax.baja.workbench.fieldeditor.BWbFieldEditor.
package javax.baja.workbench.fieldeditor;

import com.tridium.workbench.fieldeditors.BFloatFE;
import com.tridium.workbench.fieldeditors.BStringFE;
import javax.baja.agent.AgentInfo;
import javax.baja.sys.BComplex;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.BWbEditor;

public abstract class BWbFieldEditor extends BWbEditor
{
  public static BWbFieldEditor makeFor(BObject v) { return makeFor(v, null); }

  /** The editor named by the fieldEditor facet, else the first field editor agent of the value, else a stock one; loaded. */
  public static BWbFieldEditor makeFor(BObject v, Context cx)
  {
    BWbFieldEditor fe = null;
    BObject spec = cx == null ? null : cx.getFacet("fieldEditor");
    if (spec != null) fe = (BWbFieldEditor)editorType(spec.toString()).getInstance();
    for (AgentInfo a : fe == null ? v.getAgents(cx).list() : new AgentInfo[0])
      if (a.getAgentType().is(TYPE)) { fe = (BWbFieldEditor)a.getInstance(); break; }
    if (fe == null) fe = v instanceof BComplex ? new ComplexFE() : v instanceof BNumber ? new BFloatFE() : new BStringFE();
    fe.loadValue(v, cx);
    return fe;
  }

  /** A registered editor type, else a stand-in of the workbench's field editors (workbench:XxxFE). */
  private static Type editorType(String spec)
  {
    try { return Sys.getType(spec); }
    catch (IllegalArgumentException e)
    {
      if (!spec.startsWith("workbench:")) throw e;
      try { return Sys.loadType(Class.forName("com.tridium.workbench.fieldeditors.B" + spec.substring(10))); }
      catch (ClassNotFoundException x) { throw e; }
    }
  }

  /** Stock editor of a struct or component: one field editor per visible property, saved into the value. */
  static final class ComplexFE extends BWbFieldEditor
  {
    protected void doLoadValue(BObject v, Context cx) throws Exception
    {
      BComplex c = (BComplex)v;
      BGridPane grid = new BGridPane(2);
      for (Property p : c.getPropertiesArray())
      {
        if (Flags.isHidden(c, p)) continue;
        BWbFieldEditor fe = makeFor(c.get(p), c.getSlotFacets(p));
        grid.add(p.getName() + "Label", new BLabel(c.getDisplayName(p, cx)));
        grid.add(p.getName() + "Editor", fe);
        fe.setReadonly(Flags.isReadonly(c, p));
        linkTo(fe, setModified, setModified);
      }
      setContent(grid);
    }

    protected BObject doSaveValue(BObject v, Context cx) throws Exception
    {
      BComplex c = (BComplex)v;
      for (BWbFieldEditor fe : getContent().getChildren(BWbFieldEditor.class))
        if (!fe.isReadonly() && fe.isModified()) c.set(fe.getName().substring(0, fe.getName().length() - 6), fe.saveValue());
      return c;
    }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbFieldEditor.class);
}

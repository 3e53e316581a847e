// Stand-in for Niagara's javax.baja.workbench.BWbShell.
package javax.baja.workbench;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.agent.BDynamicPxView;
import javax.baja.agent.BPxView;
import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.naming.OrdQuery;
import javax.baja.naming.OrdTarget;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BValueBinding;
import javax.baja.ui.BWidget;
import javax.baja.ui.px.PxDecoder;
import javax.baja.workbench.sidebar.BWbSideBar;
import javax.baja.workbench.view.BWbComponentView;
import javax.baja.workbench.view.BWbView;
import javax.baja.workbench.web.BWbWebProfile;

/** Headless shell: holds the active ord and view (a child of the shell), the profile's bars, the view agents. */
public class BWbShell extends BWidget
{
  public static BWbShell getWbShell(BWidget w)
  {
    for (BComplex c = w; c != null; c = c.getParent())
      if (c instanceof BWbShell) return (BWbShell)c;
    return null;
  }

  public void setProfile(BWbWebProfile p) { profile = p; }

  public BOrd getActiveOrd() { return activeOrd; }

  public BWbView getActiveView() { return view; }

  /** Opens the view the ord names (trailing view: query) or the target's first view, and loads it. */
  public void hyperlink(BOrd ord)
  {
    try
    {
      OrdTarget t = ord.resolve();
      BObject target = t.get();
      List<OrdQuery> qs = new ArrayList<>();
      for (OrdQuery q : ord.parse()) if (!q.getScheme().equals("view")) qs.add(q);
      AgentList views = new AgentList();
      for (AgentInfo a : target.getAgents(null).list())
      {
        Type at = a.getAgentType();
        if ((at.is(BWbView.TYPE) || at.is(BPxView.TYPE)) && (profile == null || profile.hasView(target, a))) views.add(a);
      }
      AgentInfo a = t.getViewId() == null ? null : views.get(t.getViewId());
      if (a == null) a = views.getDefault();
      if (a == null) throw new IllegalStateException("no view for " + ord);
      BObject inst = a.getInstance();
      BWbView v = inst instanceof BWbView ? (BWbView)inst : new PxHost((BPxView)inst);
      if (view != null) { view.deactivated(); remove("view"); }
      activeOrd = BOrd.make(qs.toArray(new OrdQuery[0]));
      viewAgents = views;
      viewAgent = a;
      view = v;
      add("view", v);
      v.loadValue(target);
      v.activated();
      if (profile != null && !barsMade) makeBars();
      for (BWidget b : getChildren(BWidget.class))
      {
        if (b instanceof BWbLocatorBar) ((BWbLocatorBar)b).activeViewChanged();
        if (b instanceof BWbSideBar) ((BWbSideBar)b).activeViewChanged();
      }
    }
    catch (Exception e)
    {
      Logger.getLogger("workbench").log(Level.SEVERE, "cannot hyperlink to " + ord, e);
    }
  }

  private void makeBars()
  {
    barsMade = true;
    BWidget[] bars = { profile.makeMenuBar(), profile.makeToolBar(), profile.makeLocatorBar() };
    for (BWidget b : bars) if (b != null) add("bar?", b);
    if (profile.hasSideBar())
      for (BWbSideBar s : profile.getDefaultSideBars())
        if (profile.hasSideBar(new TypeInfo(s.getType()))) add("sideBar?", s);
  }

  /** A px view agent shown as a view: its px file (a dynamic px view's generated text) decoded into widgets. */
  private static class PxHost extends BWbComponentView
  {
    PxHost(BPxView px) { this.px = px; }

    protected void doLoadValue(BObject v, Context cx) throws Exception
    {
      BWidget w = (px instanceof BDynamicPxView ? new PxDecoder(((BDynamicPxView)px).generateXml(null, cx))
        : new PxDecoder((BIFile)px.getPxFile().get(v))).decodeDocument();
      bindViews(w, v);
      setContent(w);
    }

    /** A view widget of the px file is loaded with its value binding's target, resolved against the px view's target. */
    private static void bindViews(BComponent c, BObject base)
    {
      if (c instanceof BWbView)
        for (BValueBinding b : c.getChildren(BValueBinding.class))
          if (!b.getOrd().isNull()) ((BWbView)c).loadValue(b.getOrd().get(base));
      for (BComponent k : c.getChildren(BComponent.class)) bindViews(k, base);
    }

    private final BPxView px;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbShell.class);

  private BWbWebProfile profile;
  private boolean barsMade;
  private BOrd activeOrd = BOrd.NULL;
  private BWbView view;
  protected AgentList viewAgents;
  protected AgentInfo viewAgent;
}

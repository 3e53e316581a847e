// Stand-in for Niagara's javax.baja.workbench.web.BWbWebProfile.
package javax.baja.workbench.web;

import javax.baja.agent.AgentInfo;
import javax.baja.naming.BOrd;
import javax.baja.registry.TypeInfo;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BMenuBar;
import javax.baja.ui.BToolBar;
import javax.baja.workbench.BWbLocatorBar;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.sidebar.BWbSideBar;

/** The shell's profile: its bars and which views it offers; the shell uses it from its construction on. */
public class BWbWebProfile extends BObject
{
  public BWbWebProfile() { }

  public BWbWebProfile(BWbShell shell)
  {
    this.shell = shell;
    shell.setProfile(this);
  }

  public BWbShell getShell() { return shell; }

  public BMenuBar makeMenuBar() { return new BMenuBar(); }

  public BWbLocatorBar makeLocatorBar() { return new BWbLocatorBar(); }

  public BToolBar makeToolBar() { return new BToolBar(); }

  public boolean hasSideBar() { return true; }

  public boolean hasSideBar(TypeInfo t) { return true; }

  public BWbSideBar[] getDefaultSideBars() { return new BWbSideBar[0]; }

  public boolean hasTools() { return true; }

  public boolean hasUserOptions(TypeInfo t) { return true; }

  public boolean hasView(BObject target, AgentInfo agent) { return true; }

  public BOrd getStartOrd() { return BOrd.make("station:|slot:/"); }

  public BOrd getHomeOrd() { return getStartOrd(); }

  public BOrd getNavRootOrd() { return getStartOrd(); }

  public String getAppName() { return getType().getTypeName(); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWbWebProfile.class);

  private BWbShell shell;
}

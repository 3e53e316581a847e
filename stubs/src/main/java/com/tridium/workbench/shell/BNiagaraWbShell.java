// Stand-in for Niagara's com.tridium.workbench.shell.BNiagaraWbShell.
package com.tridium.workbench.shell;

import javax.baja.agent.AgentInfo;
import javax.baja.agent.AgentList;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.BWbShell;

public class BNiagaraWbShell extends BWbShell
{
  public Tab tab() { return new Tab(); }

  /** The shell's (only) tab: the view agents of the active target and the one shown. */
  public class Tab
  {
    public AgentList getViewAgents() { return viewAgents; }

    public AgentInfo getViewAgent() { return viewAgent; }
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraWbShell.class);
}

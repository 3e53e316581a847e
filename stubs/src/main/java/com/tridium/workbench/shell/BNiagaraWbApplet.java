// Stand-in for Niagara's com.tridium.workbench.shell.BNiagaraWbApplet.
package com.tridium.workbench.shell;

import com.tridium.fox.sys.BFoxSession;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BNiagaraWbApplet extends BNiagaraWbShell
{
  public BFoxSession getFoxSession() { return session; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNiagaraWbApplet.class);

  private final BFoxSession session = new BFoxSession();
}

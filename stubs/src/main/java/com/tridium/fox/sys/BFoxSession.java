// Stand-in for Niagara's com.tridium.fox.sys.BFoxSession.
package com.tridium.fox.sys;

import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The applet's session: its ords ("station:|…") resolve in the local (in-process) station. */
public class BFoxSession extends BObject
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFoxSession.class);
}

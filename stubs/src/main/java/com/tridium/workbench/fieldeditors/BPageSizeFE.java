// Stand-in for Niagara's com.tridium.workbench.fieldeditors.BPageSizeFE.
package com.tridium.workbench.fieldeditors;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** Edits a page size (width,height in inches) as its encoded text. */
public class BPageSizeFE extends BStringFE
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPageSizeFE.class);
}

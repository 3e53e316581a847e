// Stand-in for Niagara's javax.baja.ui.BBorder.
package javax.baja.ui;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BBorder extends BSimple
{
  public static final BBorder solid = new BBorder("solid");
  public static final BBorder inset = new BBorder("inset");

  private BBorder(String s) { this.s = s; }

  public String encodeToString() { return s; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBorder.class);

  private final String s;
}

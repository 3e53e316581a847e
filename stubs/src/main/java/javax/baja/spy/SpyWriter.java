// Stand-in for Niagara's javax.baja.spy.SpyWriter.
package javax.baja.spy;

import java.io.PrintWriter;
import java.io.Writer;

/** Writes a spy page as HTML tables of name/value rows. */
public class SpyWriter extends PrintWriter
{
  public SpyWriter(Writer out) { super(out); }

  public SpyWriter(Writer out, javax.baja.file.FilePath base) { super(out); }

  public void startProps(String title) { println("<h3>" + safe(title) + "</h3><table>"); }

  public void prop(String name, Object value) { println("<tr><td>" + safe(name) + "</td><td>" + safe(String.valueOf(value)) + "</td></tr>"); }

  public void endProps() { println("</table>"); }

  private static String safe(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}

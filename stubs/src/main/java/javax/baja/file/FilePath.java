// Stand-in for Niagara's javax.baja.file.FilePath.
package javax.baja.file;

import javax.baja.naming.OrdQuery;

/** The body of a file: ord; ^ = station home, ! = baja home, else a local path. */
public class FilePath implements OrdQuery
{
  public FilePath(String body) { this.body = body; }

  public String getScheme() { return "file"; }

  public String getBody() { return body; }

  public String toString() { return "file:" + body; }

  private final String body;
}

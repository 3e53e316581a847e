// Stand-in for Niagara's javax.baja.file.BLocalFile.
package javax.baja.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A BIFile on a java.io.File (the output stream creates missing parent folders), or read only on a resource URL. */
public class BLocalFile extends BObject implements BIFile
{
  public BLocalFile(File file) { this.file = file; this.url = null; }

  public BLocalFile(URL url) { this.file = null; this.url = url; }

  public boolean isDirectory() { return file != null && file.isDirectory(); }

  public InputStream getInputStream() throws IOException { return file != null ? new FileInputStream(file) : url.openStream(); }

  public OutputStream getOutputStream() throws IOException
  {
    if (file == null) throw new IOException("read only: " + url);
    file.getAbsoluteFile().getParentFile().mkdirs();
    return new FileOutputStream(file);
  }

  public BFileSpace getFileSpace() { return BFileSystem.INSTANCE; }

  public String toString() { return file != null ? file.getPath() : url.toString(); }

  private final File file;
  private final URL url;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLocalFile.class);
}

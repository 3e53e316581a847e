// Stand-in for Niagara's javax.baja.file.BIFile.
package javax.baja.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import javax.baja.sys.BInterface;

public interface BIFile extends BInterface
{
  boolean isDirectory();

  InputStream getInputStream() throws IOException;

  OutputStream getOutputStream() throws IOException;

  BFileSpace getFileSpace();
}

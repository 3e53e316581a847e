// Stand-in for Niagara's javax.baja.file.BajaFileUtil.
package javax.baja.file;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class BajaFileUtil
{
  public static String readString(BIFile file) throws IOException
  {
    try (InputStream in = file.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
  }
}

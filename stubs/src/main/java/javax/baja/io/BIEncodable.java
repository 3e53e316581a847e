// Stand-in for Niagara's javax.baja.io.BIEncodable.
package javax.baja.io;

import java.io.IOException;
import javax.baja.sys.BInterface;
import javax.baja.sys.BObject;

public interface BIEncodable extends BInterface
{
  String encodeToString() throws IOException;

  BObject decodeFromString(String s) throws IOException;
}

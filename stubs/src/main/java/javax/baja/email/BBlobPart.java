// Stand-in for Niagara's javax.baja.email.BBlobPart.
package javax.baja.email;

import javax.baja.sys.BBlob;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBlobPart extends BComponent
{
  public static final Property fileName = newProperty(0, "", null);
  public static final Property blob = newProperty(0, BBlob.DEFAULT, null);
  public static final Property mimeType = newProperty(0, "application/octet-stream", null);

  public BBlobPart() { }

  public BBlobPart(String name, BBlob data)
  {
    setString(fileName, name, null);
    set(blob, data);
  }

  public void setMimeType(String v) { setString(mimeType, v, null); }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBlobPart.class);
}

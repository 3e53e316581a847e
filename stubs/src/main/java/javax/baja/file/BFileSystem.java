// Stand-in for Niagara's javax.baja.file.BFileSystem.
package javax.baja.file;

import java.io.File;
import java.net.URL;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The local file system: ^ is the station home, ! the baja home, other paths are local paths. */
public class BFileSystem extends BFileSpace
{
  public File pathToLocalFile(FilePath path)
  {
    String b = path.getBody();
    if (b.startsWith("^") || b.startsWith("!"))
    {
      File root = b.startsWith("^") ? Sys.getStationHome() : Sys.getBajaHome();
      String rest = b.substring(1).replaceFirst("^/+", "");
      return rest.isEmpty() ? root : new File(root, rest);
    }
    return new File(b);
  }

  public BIFile makeFile(FilePath path) { return new BLocalFile(pathToLocalFile(path)); }

  /** Resolves the body of a file: ord to its BIFile (which need not exist yet); an empty body is the file space. */
  public static BObject resolveOrd(String body)
  {
    return body.isEmpty() ? INSTANCE : (BObject)INSTANCE.makeFile(new FilePath(body));
  }

  /** Resolves the body of a module: ord, //module/path, to the module's resource at path (null if there is none). */
  public static BObject resolveModuleOrd(String body)
  {
    String b = body.replaceFirst("^/+", "");
    URL url = BFileSystem.class.getClassLoader().getResource(b.substring(b.indexOf('/') + 1));
    return url == null ? null : new BLocalFile(url);
  }

  public static final BFileSystem INSTANCE = new BFileSystem();

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BFileSystem.class);
}

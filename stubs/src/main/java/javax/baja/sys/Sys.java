// Stand-in for Niagara's javax.baja.sys.Sys.
package javax.baja.sys;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.baja.license.LicenseManager;
import javax.baja.security.Auditor;

public final class Sys
{
  public static synchronized Type loadType(Class<?> cls)
  {
    Type t = byClass.get(cls);
    if (t != null) return t;
    readModules();
    String[] n = names.get(cls.getName());
    if (n == null) n = new String[] { moduleOf(cls.getName()), typeNameOf(cls) };
    t = new Type(cls, n[0], n[1]);
    byClass.put(cls, t);
    byName.put(t.toString(), t);
    return t;
  }

  public static Type getType(String typeSpec)
  {
    readModules();
    Type t;
    synchronized (Sys.class) { t = byName.get(typeSpec); }
    if (t != null) return t;
    String[] n = null;
    for (Map.Entry<String, String[]> e : names.entrySet())
      if ((e.getValue()[0] + ":" + e.getValue()[1]).equals(typeSpec)) n = new String[] { e.getKey() };
    try
    {
      if (n != null) return loadType(Class.forName(n[0]));
    }
    catch (ClassNotFoundException e) { }
    throw new IllegalArgumentException("unknown type " + typeSpec);
  }

  /** Agents registered in the module descriptors: {agent type spec, on type spec}. */
  public static List<String[]> getAgentRegistrations() { readModules(); return agents; }

  public static BIService getService(Type type)
  {
    BStation s = station;
    if (s != null)
    {
      BIService svc = s.findService(type);
      if (svc != null) return svc;
    }
    throw new ServiceNotFoundException(String.valueOf(type));
  }

  public static BStation getStation() { return station; }

  public static void setStation(BStation s) { station = s; }

  public static File getStationHome() { return station == null ? new File(".") : station.getHome(); }

  /**
   * This gives the station home, or the working directory when there is no station, whereas
   * Niagara's baja home is the installation directory that holds the platform's modules.
   */
  public static File getBajaHome() { return getStationHome(); }

  public static LicenseManager getLicenseManager() { return LicenseManager.INSTANCE; }

  public static Auditor getAuditor() { return Auditor.INSTANCE; }

  private static synchronized void readModules()
  {
    if (names != null) return;
    names = new HashMap<>();
    Pattern mod = Pattern.compile("<module[^>]*\\bname=\"([^\"]+)\"");
    Pattern type = Pattern.compile("<type\\s+name=\"([^\"]+)\"\\s+class=\"([^\"]+)\"\\s*(/>|>(.*?)</type>)", Pattern.DOTALL);
    Pattern on = Pattern.compile("<on\\s+type=\"([^\"]+)\"");
    try
    {
      Enumeration<URL> urls = Sys.class.getClassLoader().getResources("META-INF/module.xml");
      while (urls.hasMoreElements())
      {
        String xml;
        try (InputStream in = urls.nextElement().openStream()) { xml = new String(in.readAllBytes(), "UTF-8"); }
        Matcher m = mod.matcher(xml);
        String module = m.find() ? m.group(1) : "unknown";
        Matcher t = type.matcher(xml);
        while (t.find())
        {
          names.put(t.group(2), new String[] { module, t.group(1) });
          if (t.group(4) == null) continue;
          Matcher o = on.matcher(t.group(4));
          while (o.find()) agents.add(new String[] { module + ":" + t.group(1), o.group(1) });
        }
      }
      // the workbench module's stock view, registered on every component
      names.put("com.tridium.workbench.propsheet.BPropertySheet", new String[] { "workbench", "PropertySheet" });
      agents.add(new String[] { "workbench:PropertySheet", "baja:Component" });
    }
    catch (Exception e) { throw new IllegalStateException("cannot read module descriptors", e); }
  }

  private static String typeNameOf(Class<?> cls)
  {
    String n = cls.getSimpleName();
    return n.length() > 1 && n.charAt(0) == 'B' && Character.isUpperCase(n.charAt(1)) ? n.substring(1) : n;
  }

  private static String moduleOf(String cls)
  {
    String[][] map = {
      { "javax.baja.ui.", "bajaui" }, { "javax.baja.gx.", "gx" }, { "javax.baja.workbench.", "workbench" },
      { "com.tridium.workbench.", "workbench" }, { "javax.baja.history.", "history" }, { "com.tridium.history.", "history" },
      { "javax.baja.schedule.", "schedule" }, { "com.tridium.schedule.", "schedule" }, { "javax.baja.email.", "email" },
      { "javax.baja.alarm.", "alarm" }, { "javax.baja.pdf.", "pdf" }, { "com.tridium.pdf.", "pdf" },
      { "com.tridium.fox.", "fox" } };
    for (String[] m : map) if (cls.startsWith(m[0])) return m[1];
    return "baja";
  }

  private static final Map<Class<?>, Type> byClass = new HashMap<>();
  private static final Map<String, Type> byName = new HashMap<>();
  private static Map<String, String[]> names;
  private static final List<String[]> agents = new ArrayList<>();
  private static volatile BStation station;
}

// Stand-in for Niagara's com.tridium.platform.license.BrandProps: reads brand.properties in the station home when present.
package com.tridium.platform.license;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;
import javax.baja.sys.Sys;

public final class BrandProps
{
  public static BrandProps getLocalInstance() throws Exception
  {
    Properties p = new Properties();
    File f = new File(Sys.getStationHome(), "brand.properties");
    if (f.exists()) try (InputStream in = new FileInputStream(f)) { p.load(in); }
    return new BrandProps(p);
  }

  private BrandProps(Properties p) { this.p = p; }

  public String get(String key, String def) { return p.getProperty(key, def); }

  private final Properties p;
}

// Stand-in for Niagara's javax.baja.license.LicenseManager: this host has no licence, so it holds no features.
package javax.baja.license;

public final class LicenseManager
{
  public static final LicenseManager INSTANCE = new LicenseManager();

  private LicenseManager() { }

  public Feature[] getFeatures() { return new Feature[0]; }
}

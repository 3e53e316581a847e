// Stand-in for Niagara's javax.baja.license.Feature.
package javax.baja.license;

public interface Feature
{
  String getFeatureName();

  void check() throws FeatureNotLicensedException;

  String get(String key, String def);
}

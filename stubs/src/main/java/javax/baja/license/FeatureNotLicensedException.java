// Stand-in for Niagara's javax.baja.license.FeatureNotLicensedException.
package javax.baja.license;

public class FeatureNotLicensedException extends RuntimeException
{
  public FeatureNotLicensedException(String msg) { super(msg); }
}

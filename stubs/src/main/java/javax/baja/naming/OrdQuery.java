// Stand-in for Niagara's javax.baja.naming.OrdQuery.
package javax.baja.naming;

public interface OrdQuery
{
  String getScheme();

  String getBody();
}

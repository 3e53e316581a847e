// Stand-in for Niagara's javax.baja.rpc.TransportType.
package javax.baja.rpc;

public enum TransportType
{
  fox
}

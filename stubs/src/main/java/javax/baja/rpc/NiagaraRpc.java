// Stand-in for Niagara's javax.baja.rpc.NiagaraRpc.
package javax.baja.rpc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface NiagaraRpc
{
  Transport[] transports();

  String permissions();
}

// Stand-in for Niagara's javax.baja.data.BIDataValue.
package javax.baja.data;

import javax.baja.sys.BIObject;

public interface BIDataValue extends BIObject
{
}

// Stand-in for Niagara's javax.baja.workbench.view.BIWbViewExporter.
package javax.baja.workbench.view;

import javax.baja.sys.BInterface;

public interface BIWbViewExporter extends BInterface
{
}

// Stand-in for Niagara's javax.baja.ui.transfer.BTransferWidget.
package javax.baja.ui.transfer;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BWidget;
import javax.baja.ui.CommandArtifact;

public class BTransferWidget extends BWidget
{
  public boolean isDeleteEnabled() { return true; }

  /** Deletes the widget's selection; subclasses do the work. */
  public CommandArtifact doDelete() throws Exception { return null; }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTransferWidget.class);
}

// Stand-in for Niagara's javax.baja.ui.commands.DeleteCommand.
package javax.baja.ui.commands;

import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.transfer.BTransferWidget;
import javax.baja.util.Lexicon;

public class DeleteCommand extends Command
{
  public DeleteCommand(BTransferWidget owner) { super(owner, Lexicon.make("bajaui"), "delete"); }

  public CommandArtifact doInvoke() throws Exception { return ((BTransferWidget)getOwner()).doDelete(); }
}

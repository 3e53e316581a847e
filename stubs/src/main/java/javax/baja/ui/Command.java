// Stand-in for Niagara's javax.baja.ui.Command.
package javax.baja.ui;

import java.util.logging.Level;
import java.util.logging.Logger;
import javax.baja.util.Lexicon;

public class Command
{
  public Command(BWidget owner, String label) { this.owner = owner; this.label = label; }
  public Command(BWidget owner, Lexicon lex, String key) { this(owner, lex.get(key + ".label", key)); }

  public BWidget getOwner() { return owner; }
  public String getLabel() { return label; }
  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean v) { enabled = v; }

  public CommandArtifact invoke()
  {
    if (!enabled) return null;
    try { return doInvoke(); }
    catch (Exception e) { Logger.getLogger("ui").log(Level.SEVERE, "command failed: " + label, e); return null; }
  }

  public CommandArtifact doInvoke() throws Exception { return null; }

  public String toString() { return label; }

  private final BWidget owner;
  private final String label;
  private boolean enabled = true;
}

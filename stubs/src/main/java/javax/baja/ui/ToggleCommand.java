// Stand-in for Niagara's javax.baja.ui.ToggleCommand.
package javax.baja.ui;

public class ToggleCommand extends Command
{
  public ToggleCommand(BWidget owner, String label) { super(owner, label); }

  public boolean isSelected() { return selected; }

  public void setSelected(boolean v)
  {
    selected = v;
    if (v && group != null)
    {
      for (ToggleCommand c : group.commands) if (c != this) c.selected = false;
      group.selected(this);
    }
  }

  ToggleCommandGroup group;
  private boolean selected;
}

// Stand-in for Niagara's javax.baja.ui.ToggleCommandGroup.
package javax.baja.ui;

import java.util.ArrayList;
import java.util.List;

public class ToggleCommandGroup
{
  void add(ToggleCommand c) { commands.add(c); c.group = this; }

  public ToggleCommand getSelected()
  {
    for (ToggleCommand c : commands) if (c.isSelected()) return c;
    return null;
  }

  protected void selected(ToggleCommand c) { }

  final List<ToggleCommand> commands = new ArrayList<>();
}

// Stand-in for Niagara's com.tridium.schedule.ui.BScheduler.
package com.tridium.schedule.ui;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.view.BWbComponentView;

/** Schedule editor bound to the schedule it is loaded with; save writes the edits back, refresh reloads. */
public class BScheduler extends BWbComponentView
{
  public BScheduler()
  {
    // Only save and refresh buttons here; Niagara's scheduler also shows the schedule editor.
    BGridPane buttons = new BGridPane(2);
    buttons.add("save", btnSave);
    buttons.add("refresh", btnRefresh);
    setContent(buttons);
  }

  protected BButton btnSave = new BButton(new Command(this, "Save")
  {
    public CommandArtifact doInvoke() throws Exception { saveValue(); return null; }
  });

  protected BButton btnRefresh = new BButton(new Command(this, "Refresh")
  {
    public CommandArtifact doInvoke() { loadValue(getCurrentValue()); return null; }
  });

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BScheduler.class);
}

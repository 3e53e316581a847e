// Stand-in for Niagara's com.tridium.workbench.propsheet.BPropertySheet.
package com.tridium.workbench.propsheet;

import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.pane.BGridPane;
import javax.baja.workbench.view.BWbComponentView;

/** The workbench's stock view of every component: its visible properties, a name and a value per row. */
public class BPropertySheet extends BWbComponentView
{
  protected void doLoadValue(BObject v, Context cx) throws Exception
  {
    BComplex c = (BComplex)v;
    BGridPane grid = new BGridPane(2);
    for (Property p : c.getPropertiesArray())
    {
      if (Flags.isHidden(c, p)) continue;
      grid.add(null, new BLabel(c.getDisplayName(p, cx)));
      // Read-only labels here; Niagara's sheet edits values with field editors.
      grid.add(null, new BLabel(c.get(p).toString(cx)));
    }
    setContent(grid);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPropertySheet.class);
}

// Stand-in for Niagara's javax.baja.workbench.mgr.BAbstractManager.
package javax.baja.workbench.mgr;

import java.util.HashMap;
import java.util.Map;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BLabel;
import javax.baja.ui.BToolBar;
import javax.baja.ui.Command;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.toolbar.BIToolBar;
import javax.baja.workbench.view.BWbComponentView;

/** A view of a component's children as a table (model), with commands (controller); model and controller are made at the first load. */
public abstract class BAbstractManager extends BWbComponentView
{
  protected abstract MgrModel makeModel();

  protected abstract MgrController makeController();

  protected MgrState makeState() { return new MgrState(); }

  public MgrModel getModel() { return model; }

  public MgrController getController() { return controller; }

  public BMgrTable getExportTable() { return model.getTable(); }

  public void doLoadValue(BObject value, Context cx)
  {
    if (model == null)
    {
      model = makeModel();
      controller = makeController();
      setContent(new BEdgePane(new BLabel(model.makeTableTitle()), null, null, null, model.getTable()));
    }
    MgrState s = STATES.get(getType());
    if (s != null) s.restoreForType(this);
    controller.updateCommands();
  }

  public void deactivated()
  {
    if (model != null) STATES.computeIfAbsent(getType(), t -> makeState()).saveForType(this);
  }

  public BIToolBar getViewToolBar()
  {
    if (controller == null) return null;
    BToolBar bar = new BToolBar();
    for (MgrController.IMgrCommand c : controller.getCommands()) bar.add(null, (Command)c);
    return bar;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbstractManager.class);

  private static final Map<Type, MgrState> STATES = new HashMap<>();
  private MgrModel model;
  private MgrController controller;
}

// Stand-in for Niagara's com.tridium.workbench.nav.BComponentMenuAgent.
package com.tridium.workbench.nav;

import java.util.ArrayList;
import java.util.List;
import javax.baja.agent.AgentInfo;
import javax.baja.agent.BPxView;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComplex;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BActionMenuItem;
import javax.baja.ui.BMenu;
import javax.baja.ui.BSeparator;
import javax.baja.ui.BSubMenuItem;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.commands.DeleteCommand;
import javax.baja.ui.transfer.BTransferWidget;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.view.BWbView;

/** The stock popup menu of a component: views (its own module's first, a separator, then the others), new, links, composite, find, delete. */
public class BComponentMenuAgent extends BObject
{
  protected BMenu doMakeMenu(BWidget owner, BObject target, Context cx)
  {
    BMenu views = new BMenu("Views");
    List<AgentInfo> others = new ArrayList<>();
    for (AgentInfo a : target.getAgents(cx).list())
    {
      Type t = a.getAgentType();
      if (!t.is(BWbView.TYPE) && !t.is(BPxView.TYPE)) continue;
      if (t.is(BPxView.TYPE) || t.getModule().getModuleName().equals(target.getType().getModule().getModuleName())) views.add("view?", new ViewCommand(owner, target, a));
      else others.add(a);
    }
    if (!others.isEmpty()) views.add("separator?", new BSeparator());
    for (AgentInfo a : others) views.add("view?", new ViewCommand(owner, target, a));

    BMenu menu = new BMenu();
    menu.add("views", new BSubMenuItem(views));
    menu.add("separator?", new BSeparator());
    menu.add("new", new Command(owner, "New"));
    menu.add("separator?", new BSeparator());
    menu.add("linkMark", new Command(owner, "Link Mark"));
    menu.add("linkTo", new Command(owner, "Link To"));
    menu.add("linkFrom", new Command(owner, "Link From"));
    menu.add("separator?", new BSeparator());
    menu.add("composite", new Command(owner, "Composite"));
    menu.add("find", new Command(owner, "Find"));
    menu.add("separator?", new BSeparator());
    if (owner instanceof BTransferWidget) menu.add("delete", new BActionMenuItem(new DeleteCommand((BTransferWidget)owner)));
    return menu;
  }

  /** Opens the target in the given view. */
  private static class ViewCommand extends Command
  {
    ViewCommand(BWidget owner, BObject target, AgentInfo agent)
    {
      super(owner, agent.getDisplayName(null));
      this.target = target;
      this.agent = agent;
    }

    public CommandArtifact doInvoke()
    {
      BWbShell shell = BWbShell.getWbShell(getOwner());
      if (shell != null && target instanceof BComplex)
        shell.hyperlink(BOrd.make(((BComplex)target).getNavOrd(), "view:" + agent.getAgentId()));
      return null;
    }

    private final BObject target;
    private final AgentInfo agent;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BComponentMenuAgent.class);
}

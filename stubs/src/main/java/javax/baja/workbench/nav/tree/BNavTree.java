// Stand-in for Niagara's javax.baja.workbench.nav.tree.BNavTree.
package javax.baja.workbench.nav.tree;

import java.util.LinkedHashSet;
import java.util.Set;
import javax.baja.nav.BINavNode;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.transfer.BTransferWidget;

public class BNavTree extends BTransferWidget
{
  public BNavTree() { this(null); }

  public BNavTree(DefaultNavTreeModel model) { this.model = model; }

  public DefaultNavTreeModel getModel() { return model; }

  public void setMultipleSelection(boolean v) { multiple = v; }

  public Selection getSelection() { return selection; }

  /**
   * Does nothing, unlike Niagara's tree, which expands down to the node and shows it.
   */
  public void expandToNavNode(BINavNode n) { }

  /** Deletes the selected components. */
  public CommandArtifact doDelete() throws Exception
  {
    for (Object o : selection.nodes.toArray())
      if (o instanceof BComponent && ((BComponent)o).getParent() instanceof BComponent)
        ((BComponent)((BComponent)o).getParent()).remove((BComponent)o);
    selection.deselectAll();
    return null;
  }

  public class Selection
  {
    public void select(Object node)
    {
      if (!multiple) nodes.clear();
      nodes.add(node);
    }

    public void deselectAll() { nodes.clear(); }

    public Object[] getNodes() { return nodes.toArray(); }

    final Set<Object> nodes = new LinkedHashSet<>();
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BNavTree.class);

  private final DefaultNavTreeModel model;
  private final Selection selection = new Selection();
  private boolean multiple;
}

// Stand-in for Niagara's javax.baja.workbench.nav.tree.DefaultNavTreeModel.
package javax.baja.workbench.nav.tree;

import javax.baja.nav.BINavNode;

public class DefaultNavTreeModel
{
  public DefaultNavTreeModel(BINavNode root) { this.root = root; }

  public void setRootVisible(boolean v) { rootVisible = v; }

  /** The i-th top node of the tree: the root, or its i-th child when the root is hidden. */
  public BINavNode getRoot(int i) { return rootVisible ? root : root.getNavChildren()[i]; }

  private final BINavNode root;
  private boolean rootVisible;
}

// Stand-in for Niagara's javax.baja.workbench.mgr.MgrController.
package javax.baja.workbench.mgr;

import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.event.BMouseEvent;
import javax.baja.ui.pane.BGridPane;
import javax.baja.util.Lexicon;
import javax.baja.workbench.BWbEditor;
import javax.baja.workbench.CannotSaveException;

/** The manager's commands: new (an instance of the first new type), edit (the selected rows), delete. */
public class MgrController
{
  public MgrController(BAbstractManager manager)
  {
    this.manager = manager;
    newCommand = new MgrCommand(manager, "New") { public CommandArtifact doInvoke() throws Exception { return doNew(null); } };
    edit = new MgrCommand(manager, "Edit") { public CommandArtifact doInvoke() throws Exception { return doEdit(null); } };
    delete = new MgrCommand(manager, "Delete")
    {
      public CommandArtifact doInvoke()
      {
        for (BComponent c : getSelectedComponents()) ((BComponent)c.getParent()).remove(c);
        manager.getModel().getTable().getSelection().deselectAll();
        return null;
      }
    };
  }

  public BAbstractManager getManager() { return manager; }

  protected IMgrCommand[] makeCommands() { return new IMgrCommand[] { newCommand, edit, delete }; }

  public IMgrCommand[] getCommands()
  {
    if (commands == null) commands = makeCommands();
    return commands;
  }

  protected IMgrCommand[] append(IMgrCommand[] a, IMgrCommand[] b)
  {
    IMgrCommand[] r = new IMgrCommand[a.length + b.length];
    System.arraycopy(a, 0, r, 0, a.length);
    System.arraycopy(b, 0, r, a.length, b.length);
    return r;
  }

  public void updateCommands()
  {
    boolean sel = getSelectedRows().length > 0;
    newCommand.setEnabled(manager.getModel().getNewTypes().length > 0);
    edit.setEnabled(sel);
    delete.setEnabled(sel);
  }

  public void cellDoubleClicked(BMgrTable table, BMouseEvent event, int row, int col)
  {
    if (edit.isEnabled()) edit.invoke();
  }

  public int[] getSelectedRows() { return manager.getModel().getTable().getSelection().getRows(); }

  public BComponent[] getSelectedComponents() { return manager.getModel().getTable().getSelectedComponents(); }

  public CommandArtifact doNew(Context cx) throws Exception
  {
    MgrTypeInfo[] types = manager.getModel().getNewTypes();
    if (types.length == 0) return null;
    MgrEditRow row = new MgrEditRow(types[0].newInstance());
    if (!editDialog("New", new MgrEditRow[] { row }, cx)) return null;
    BComponent parent = (BComponent)manager.getCurrentValue();
    parent.add(parent.getSlot(row.name) == null ? row.name : row.name + "?", row.getTarget(), 0, null, cx);
    manager.getModel().getTable().reload();
    return null;
  }

  public CommandArtifact doEdit(Context cx) throws Exception
  {
    BComponent[] sel = getSelectedComponents();
    if (sel.length == 0) return null;
    MgrEditRow[] rows = new MgrEditRow[sel.length];
    for (int i = 0; i < sel.length; i++) rows[i] = new MgrEditRow(sel[i]);
    editDialog("Edit", rows, cx);
    manager.getModel().getTable().reload();
    return null;
  }

  /**
   * The dialog of the editable columns' editors, placed below the manager while open (so editors find the shell);
   * on OK each modified editor is saved into every row. False if cancelled or an editor cannot save.
   */
  private boolean editDialog(String title, MgrEditRow[] rows, Context cx) throws Exception
  {
    MgrColumn[] cols = manager.getModel().getColumns();
    BWbEditor[] eds = new BWbEditor[cols.length];
    BGridPane grid = new BGridPane(2);
    BDialog dlg = new BDialog();
    dlg.add("content", grid);
    manager.add("editDialog?", dlg, Flags.TRANSIENT);
    try
    {
      for (int i = 0; i < cols.length; i++)
      {
        if (!cols[i].isEditable()) continue;
        grid.add("label" + i, new BLabel(cols[i].getDisplayName()));
        grid.add("editor" + i, eds[i] = cols[i].toEditor(rows, i, null));
        BWbEditor ed = cols[i].toEditor(rows, i, eds[i]);
        if (ed != eds[i]) { grid.remove("editor" + i); grid.add("editor" + i, eds[i] = ed); }
      }
      if ((BDialog.open(manager, title, grid, BDialog.OK_CANCEL) & BDialog.OK) == 0) return false;
      try
      {
        for (int i = 0; i < cols.length; i++)
          if (eds[i] != null && eds[i].isModified() && !cols[i].isReadonly())
          {
            BWbEditor ed = eds[i];
            for (MgrEditRow r : rows) cols[i].save(r, ed.saveValue(), cx);
          }
      }
      catch (CannotSaveException e)
      {
        BDialog.error(manager, e.getMessage());
        return false;
      }
      return true;
    }
    finally
    {
      manager.remove(dlg);
    }
  }

  public interface IMgrCommand
  {
  }

  public static class MgrCommand extends Command implements IMgrCommand
  {
    public MgrCommand(BWidget owner, Lexicon lex, String key) { super(owner, lex, key); }

    private MgrCommand(BWidget owner, String label) { super(owner, label); }

    public void setFlags(int flags) { this.flags = flags; }

    private int flags;
  }

  private final BAbstractManager manager;
  public final MgrCommand newCommand, edit, delete;
  private IMgrCommand[] commands;
}

// Stand-in for Niagara's com.tridium.workbench.file.BExportDialog.
package com.tridium.workbench.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import javax.baja.agent.AgentInfo;
import javax.baja.collection.BITable;
import javax.baja.collection.ColumnList;
import javax.baja.collection.TableCursor;
import javax.baja.naming.OrdTarget;
import javax.baja.naming.SlotPath;
import javax.baja.pdf.BPdfExporter;
import javax.baja.pdf.PdfOp;
import javax.baja.sys.BIObject;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BDialog;
import javax.baja.ui.BWidget;
import javax.baja.workbench.BWbShell;
import javax.baja.workbench.view.BIWbViewExporter;
import javax.baja.workbench.view.BWbView;

/** Headless export: writes to the file set beforehand with setFile (none set = cancelled). */
public class BExportDialog extends BDialog
{
  public static void setFile(File f) { file = f; }

  /** Writes the table as CSV text. */
  public static void invoke(BWidget owner, BITable<BIObject> table, boolean showView) throws Exception
  {
    if (file == null) return;
    // Always CSV here; Niagara's dialog lets the user choose the export format.
    try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8))
    {
      ColumnList cols = table.getColumns();
      for (int i = 0; i < cols.size(); i++) out.print((i > 0 ? "," : "") + csv(SlotPath.unescape(cols.get(i).getName())));
      out.println();
      for (TableCursor<BIObject> c = table.cursor(); c.next(); )
      {
        for (int i = 0; i < cols.size(); i++)
        {
          BObject v = c.cell(cols.get(i));
          out.print((i > 0 ? "," : "") + csv(v == null ? "" : v instanceof BString ? ((BString)v).getString() : v.toString()));
        }
        out.println();
      }
    }
    BDialog.message(owner, "Exported to " + file);
  }

  /** Writes the shell's active view through the first exporter registered on it. */
  public static void invoke(BWbShell shell, boolean showView) throws Exception
  {
    BWbView view = shell.getActiveView();
    if (file == null || view == null) return;
    for (AgentInfo a : view.getAgents(null).list())
    {
      if (!a.getAgentType().is(Sys.loadType(BIWbViewExporter.class))) continue;
      try (OutputStream out = new FileOutputStream(file))
      {
        ((BPdfExporter)a.getInstance()).export(new PdfOp(OrdTarget.unmounted(view), out, 8.5, 11));
      }
      BDialog.message(shell, "Exported to " + file);
      return;
    }
    BDialog.error(shell, "No exporter for " + view.getType());
  }

  private static String csv(String s)
  {
    return s.matches("(?s).*[,\"\n\r].*") ? "\"" + s.replace("\"", "\"\"") + "\"" : s;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BExportDialog.class);

  private static volatile File file;
}

// Stand-in for Niagara's com.tridium.pdf.BWidgetToPdf.
package com.tridium.pdf;

import com.tridium.pdf.gx.PdfDocument;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.baja.pdf.PdfOp;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BValueBinding;
import javax.baja.ui.BWidget;

/** Renders a widget tree as one text line per value binding, resolved against the export target. */
public class BWidgetToPdf extends BObject
{
  public void renderDocument(BWidget widget, PdfDocument doc, PdfOp op) throws Exception
  {
    List<String> lines = new ArrayList<>();
    // Text only here; Niagara renders the widgets themselves.
    boundValues(widget, op.get(), lines);
    for (String line : lines) doc.addLine(line);
    doc.close();
  }

  /** Appends, depth first, the text of each value binding's target below c, resolved against base. */
  static void boundValues(BComponent c, BObject base, List<String> out)
  {
    if (c instanceof BValueBinding && !((BValueBinding)c).getOrd().isNull())
    {
      try { out.add(((BValueBinding)c).getOrd().get(base).toString(null)); }
      catch (Exception e) { Logger.getLogger("pdf").log(Level.FINE, "unresolved binding " + ((BValueBinding)c).getOrd(), e); }
    }
    for (BComponent k : c.getChildren(BComponent.class)) boundValues(k, base, out);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BWidgetToPdf.class);
}

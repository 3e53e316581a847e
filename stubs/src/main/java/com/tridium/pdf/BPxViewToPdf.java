// Stand-in for Niagara's com.tridium.pdf.BPxViewToPdf.
package com.tridium.pdf;

import com.tridium.pdf.gx.PdfDocument;
import java.util.ArrayList;
import java.util.List;
import javax.baja.agent.BPxView;
import javax.baja.file.BIFile;
import javax.baja.file.ExportOp;
import javax.baja.gx.BSize;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.px.PxDecoder;

/** Writes a PDF of the view's px file bound to the export target: one text line per bound value. */
public class BPxViewToPdf extends BObject
{
  public BPxViewToPdf(BPxView view) { this.view = view; }

  public void setPageSize(BSize size) { this.size = size; }

  public void export(ExportOp op) throws Exception
  {
    BObject target = op.get();
    BIFile px = (BIFile)view.getPxFile().get(target);
    List<String> lines = new ArrayList<>();
    // Niagara draws the view's graphics; this stub writes bound values as text.
    BWidgetToPdf.boundValues(new PxDecoder(px).decodeDocument(), target, lines);
    PdfDocument doc = new PdfDocument(op.getOutputStream(), size == null ? 0 : size.getWidth(), size == null ? 0 : size.getHeight());
    for (String line : lines) doc.addLine(line);
    doc.close();
  }

  private final BPxView view;
  private BSize size;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPxViewToPdf.class);
}

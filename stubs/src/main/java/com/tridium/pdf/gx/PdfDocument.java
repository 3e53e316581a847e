// Stand-in for Niagara's com.tridium.pdf.gx.PdfDocument.
package com.tridium.pdf.gx;

import java.io.IOException;
import java.io.OutputStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/** A PDF of text lines, Helvetica 10pt, top to bottom on pages of the given size in inches (else letter). */
public class PdfDocument
{
  public PdfDocument(OutputStream out, double width, double height)
  {
    this.out = out;
    this.size = width > 0 && height > 0 ? new PDRectangle((float)(width * 72), (float)(height * 72)) : PDRectangle.LETTER;
  }

  public void addLine(String text) throws IOException
  {
    for (String line : String.valueOf(text).split("\r?\n"))
    {
      if (page == null || y < MARGIN)
      {
        closePage();
        PDPage p = new PDPage(size);
        doc.addPage(p);
        page = new PDPageContentStream(doc, p);
        page.setFont(font, 10);
        y = size.getHeight() - MARGIN;
      }
      page.beginText();
      page.newLineAtOffset(MARGIN, y);
      page.showText(printable(line));
      page.endText();
      y -= 14;
    }
  }

  /** Writes the document to the output stream (left open) and closes the document. */
  public void close() throws IOException
  {
    if (page == null) addLine("");
    closePage();
    doc.save(out);
    doc.close();
  }

  private void closePage() throws IOException
  {
    if (page != null) page.close();
    page = null;
  }

  private String printable(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (char c : s.replace('\t', ' ').toCharArray())
    {
      try { font.encode(String.valueOf(c)); sb.append(c); }
      catch (Exception e) { sb.append('?'); }
    }
    return sb.toString();
  }

  private static final float MARGIN = 50;
  private final PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
  private final PDDocument doc = new PDDocument();
  private final OutputStream out;
  private final PDRectangle size;
  private PDPageContentStream page;
  private float y;
}

// Stand-in for Niagara's javax.baja.ui.px.PxDecoder.
package javax.baja.ui.px;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import javax.baja.file.BIFile;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BValue;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BValueBinding;
import javax.baja.ui.BWidget;
import javax.baja.workbench.view.BWbComponentView;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Px format read: <bajaObjectGraph><p m="b=baja ui=bajaui" t="ui:Label" n="name" v="simple value">children</p></bajaObjectGraph>;
 * m declares module prefixes, t makes a new object (frozen slot n set, else added), no t sets slot n of the parent.
 * Dynamic px text: <px><content><ViewTypeName><WbViewBinding ord='…'/></ViewTypeName></content></px>, the view a headless view bound to ord.
 */
public class PxDecoder
{
  public PxDecoder(BIFile file) { this.file = file; this.text = null; }

  /** Decodes px text, such as a dynamic px view's generateXml. */
  public PxDecoder(String text) { this.file = null; this.text = text; }

  public BWidget decodeDocument() throws Exception
  {
    Element root;
    try (InputStream in = file != null ? file.getInputStream() : new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)))
    {
      root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
    }
    if (root.getTagName().equals("px")) return view(child(child(root, "content"), null));
    for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element) return (BWidget)make((Element)n);
    throw new IllegalArgumentException("empty px file " + file);
  }

  private static BWidget view(Element e)
  {
    BWbComponentView view = new BWbComponentView();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (!(n instanceof Element) || !((Element)n).getTagName().equals("WbViewBinding")) continue;
      BValueBinding binding = new BValueBinding();
      binding.setOrd(BOrd.make(((Element)n).getAttribute("ord")));
      view.add("binding?", binding);
    }
    return view;
  }

  /** The first child element of e named tag (null: any). */
  private static Element child(Element e, String tag)
  {
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element && (tag == null || ((Element)n).getTagName().equals(tag))) return (Element)n;
    throw new IllegalArgumentException("no " + (tag == null ? "view" : tag) + " element in px text");
  }

  private BValue make(Element e) throws Exception
  {
    for (String m : e.getAttribute("m").trim().split("\\s+"))
      if (m.contains("=")) prefixes.put(m.substring(0, m.indexOf('=')), m.substring(m.indexOf('=') + 1));
    String t = e.getAttribute("t"), p = t.substring(0, t.indexOf(':'));
    BObject o = type(prefixes.getOrDefault(p, p), t.substring(t.indexOf(':') + 1)).getInstance();
    if (e.hasAttribute("v")) o = ((BSimple)o).decodeFromString(e.getAttribute("v"));
    if (o instanceof BComplex) fill((BComplex)o, e);
    return (BValue)o;
  }

  /** A registered type, else a stand-in class of the module's packages, else a plain widget (layout only). */
  private static Type type(String module, String name)
  {
    try { return Sys.getType(module + ":" + name); }
    catch (IllegalArgumentException e) { }
    for (String pkg : PACKAGES.getOrDefault(module, new String[0]))
    {
      try { return Sys.loadType(Class.forName(pkg + ".B" + name)); }
      catch (ClassNotFoundException e) { }
    }
    // An unknown type decodes as a plain BWidget in this stub, unlike Niagara, which fails on a
    // type it cannot load.
    return BWidget.TYPE;
  }

  private void fill(BComplex c, Element e) throws Exception
  {
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
    {
      if (!(n instanceof Element)) continue;
      Element k = (Element)n;
      String name = k.getAttribute("n");
      Property p = name.isEmpty() ? null : c.getProperty(name);
      if (!k.getAttribute("t").isEmpty())
      {
        BValue v = make(k);
        if (p != null && !p.isDynamic()) c.set(p, v);
        else ((BComponent)c).add(name.isEmpty() ? "p?" : p == null ? name : name + "?", v);
      }
      else if (p != null && k.hasAttribute("v"))
        c.set(p, (BValue)((BSimple)c.get(p)).decodeFromString(k.getAttribute("v")));
      else if (p != null && c.get(p) instanceof BComplex)
        fill((BComplex)c.get(p), k);
    }
  }

  private static final Map<String, String[]> PACKAGES = Map.of("bajaui", new String[] { "javax.baja.ui", "javax.baja.ui.pane" },
    "baja", new String[] { "javax.baja.sys", "javax.baja.naming", "javax.baja.util" }, "gx", new String[] { "javax.baja.gx" });
  private final BIFile file;
  private final String text;
  private final Map<String, String> prefixes = new HashMap<>();
}

// Stand-in for Niagara's javax.baja.naming.BOrd.
package javax.baja.naming;

import java.util.ArrayList;
import java.util.List;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BIService;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.BStation;
import javax.baja.sys.BValue;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BOrd extends BSimple
{
  public static final BOrd NULL = new BOrd("null");
  public static final BOrd DEFAULT = NULL;

  public static BOrd make(String s) { return s == null || s.trim().isEmpty() || s.trim().equals("null") ? NULL : new BOrd(s.trim()); }

  public static BOrd make(BOrd base, String child) { return make(base, make(child)); }

  public static BOrd make(BOrd base, BOrd child)
  {
    if (base == null || base.isNull()) return child;
    if (child == null || child.isNull()) return base;
    return make(base.s + "|" + child.s);
  }

  public static BOrd make(String base, String child) { return make(make(base), make(child)); }

  public static BOrd make(OrdQuery[] queries)
  {
    StringBuilder b = new StringBuilder();
    for (OrdQuery q : queries) b.append(b.length() > 0 ? "|" : "").append(q.getScheme()).append(':').append(q.getBody());
    return make(b.toString());
  }

  private BOrd(String s) { this.s = s; }

  public boolean isNull() { return this == NULL || s.equals("null"); }

  public OrdQuery[] parse()
  {
    if (isNull()) return new OrdQuery[0];
    List<OrdQuery> out = new ArrayList<>();
    for (String part : s.split("\\|(?=([^']*'[^']*')*[^']*$)"))
    {
      int c = part.indexOf(':');
      String scheme = c < 0 ? part : part.substring(0, c), body = c < 0 ? "" : part.substring(c + 1);
      out.add(scheme.equals("slot") ? new SlotPath(body) : scheme.equals("file") ? new javax.baja.file.FilePath(body) : new Query(scheme, body));
    }
    return out.toArray(new OrdQuery[0]);
  }

  /** Drops what an absolute query (station, local, handle, service) makes void before it; joins following slot paths. */
  public BOrd normalize()
  {
    List<OrdQuery> out = new ArrayList<>();
    for (OrdQuery q : parse())
    {
      String sc = q.getScheme();
      if (sc.equals("local") || sc.equals("ip") || sc.equals("fox") || sc.equals("foxs")) out.clear();
      if (sc.equals("station") || sc.equals("h") || sc.equals("service"))
        out.removeIf(p -> !(p.getScheme().equals("local") || p.getScheme().equals("ip") || p.getScheme().equals("fox") || p.getScheme().equals("foxs")));
      if (sc.equals("slot") && q.getBody().startsWith("/"))
        out.removeIf(p -> p.getScheme().equals("slot") || p.getScheme().equals("h") || p.getScheme().equals("service"));
      if (sc.equals("slot") && !out.isEmpty() && out.get(out.size() - 1).getScheme().equals("slot") && !q.getBody().startsWith("/"))
      {
        String b = out.remove(out.size() - 1).getBody();
        out.add(new SlotPath(b + (b.endsWith("/") ? "" : "/") + q.getBody()));
        continue;
      }
      out.add(q);
    }
    return make(out.toArray(new OrdQuery[0]));
  }

  public BObject get() { return resolve(null, null).get(); }

  public BObject get(BObject base) { return resolve(base, null).get(); }

  public BObject get(BObject base, Context cx) { return resolve(base, cx).get(); }

  public OrdTarget resolve() { return resolve(null, null); }

  public OrdTarget resolve(BObject base) { return resolve(base, null); }

  public OrdTarget resolve(BObject base, Context cx)
  {
    if (isNull()) throw new UnresolvedException("null ord");
    BObject cur = base == null ? BLocalHost.INSTANCE : base;
    BComponent comp = cur instanceof BComponent ? (BComponent)cur : null;
    String view = null;
    try
    {
      for (OrdQuery q : parse())
      {
        String sc = q.getScheme(), body = q.getBody();
        switch (sc)
        {
          // Host and session schemes (ip, fox, foxs) all land on the local host here, and no
          // connection is opened; in Niagara, fox and foxs ords reach a remote station over the
          // network.
          case "local": case "ip": case "fox": case "foxs": cur = BLocalHost.INSTANCE; break;
          case "station": cur = station(); break;
          case "slot": cur = slot(cur, body); break;
          case "h": cur = station().getComponentSpace().findByHandle(body); break;
          case "service": cur = (BObject)(BIService)Sys.getService(Sys.getType(body)); break;
          case "file": cur = javax.baja.file.BFileSystem.resolveOrd(body); break;
          case "module": cur = javax.baja.file.BFileSystem.resolveModuleOrd(body); break;
          case "bql": cur = (BObject)javax.baja.collection.Tables.query(cur, body, cx); break;
          case "history": cur = javax.baja.history.BHistorySpace.resolveOrd(body); break;
          case "view": view = body; break;
          default: throw new UnresolvedException("unknown scheme " + sc + " in " + s);
        }
        if (cur == null) throw new UnresolvedException(s);
        if (cur instanceof BComponent) comp = (BComponent)cur;
      }
    }
    catch (UnresolvedException e) { throw e; }
    catch (RuntimeException e) { throw new UnresolvedException(s + ": " + e.getMessage(), e); }
    return new OrdTarget(this, cur, comp, view);
  }

  private static BStation station()
  {
    BStation st = Sys.getStation();
    if (st == null) throw new UnresolvedException("no station");
    return st;
  }

  private static BObject slot(BObject cur, String body)
  {
    BObject c = body.startsWith("/") ? station() : cur;
    for (String n : body.split("/"))
    {
      if (n.isEmpty()) continue;
      if (n.equals("..")) { c = ((BComplex)c).getParent(); continue; }
      BValue v = c instanceof BComplex ? ((BComplex)c).get(n) : null;
      if (v == null) throw new UnresolvedException("slot " + n + " not found in " + body);
      c = v;
    }
    return c;
  }

  public String encodeToString() { return s; }

  public BObject decodeFromString(String s) { return make(s); }

  public String toString() { return s; }

  private final String s;

  static final class Query implements OrdQuery
  {
    Query(String scheme, String body) { this.scheme = scheme; this.body = body; }
    public String getScheme() { return scheme; }
    public String getBody() { return body; }
    public String toString() { return scheme + ":" + body; }
    private final String scheme, body;
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOrd.class);
}

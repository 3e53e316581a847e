// Stand-in for Niagara's javax.baja.collection.Tables.
package javax.baja.collection;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.baja.history.BHistoryId;
import javax.baja.history.BHistorySpace;
import javax.baja.history.BIHistory;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class Tables
{
  public static <T> List<T> slurp(BITable<T> table)
  {
    List<T> out = new ArrayList<>();
    for (TableCursor<T> c = table.cursor(); c.next(); ) out.add(c.get());
    return out;
  }

  public static BITable<BObject> make(String[] columns, List<? extends BObject> rows)
  {
    Column[] cols = new Column[columns.length];
    for (int i = 0; i < cols.length; i++) cols[i] = new Column(columns[i]);
    return new BListTable(new ColumnList(cols), new ArrayList<>(rows));
  }

  /**
   * The `bql:` scheme: `select [path, …] [from <type> [stop]] [where <predicate>] [order by <path>]`
   * over the components below base, the histories of a history space or the records of a history.
   */
  public static BITable query(BObject base, String bql, Context cx)
  {
    Query q = new Query(bql);
    // Where clauses here compare values only with = and !=, matching literals as text; Niagara's
    // BQL also has ordering comparisons, like and functions.
    q.accept("select");
    List<String> cols = new ArrayList<>();
    while (!q.peek().isEmpty() && !q.peek().matches("(?i)from|where|order")) { cols.add(q.next()); q.accept(","); }
    Type type = q.accept("from") ? Sys.getType(q.next()) : null;
    boolean stop = q.accept("stop");
    Predicate<BObject> where = q.accept("where") ? q.or() : o -> true;
    String order = q.accept("order") && q.accept("by") ? q.next() : null;

    List<BObject> rows = new ArrayList<>();
    if (base instanceof BHistorySpace)
      for (BIHistory h : ((BHistorySpace)base).getConnection(cx).getHistories()) rows.add(h.asObject());
    else if (base instanceof BIHistory)
      rows.addAll(slurp(((BHistorySpace)BHistorySpace.resolveOrd("")).getConnection(cx).timeQuery((BIHistory)base, null, null)));
    else if (base instanceof BComponent)
      walk((BComponent)base, type, stop, rows);
    rows.removeIf(where.negate());
    if (order != null) rows.sort(Comparator.comparing(o -> str(eval(o, order))));
    return make(cols.toArray(new String[0]), rows);
  }

  private static void walk(BComponent c, Type type, boolean stop, List<BObject> out)
  {
    for (BComponent k : c.getChildren(BComponent.class))
    {
      boolean match = type == null || k.getType().is(type);
      if (match) out.add(k);
      if (!match || !stop) walk(k, type, stop, out);
    }
  }

  /** Follows a dotted path: a property of that name, else a getter (`name`, `getName`, `isName`). */
  static BObject eval(BObject o, String path)
  {
    for (String s : path.split("\\."))
    {
      if (o == null) return null;
      if (o instanceof BComplex && ((BComplex)o).getProperty(s) != null) { o = ((BComplex)o).get(s); continue; }
      Object r = null;
      String cap = Character.toUpperCase(s.charAt(0)) + s.substring(1);
      for (String m : new String[] { s, "get" + cap, "is" + cap })
      {
        try
        {
          Method meth = o.getClass().getMethod(m);
          r = meth.invoke(o);
          break;
        }
        catch (Exception e) { }
      }
      o = r == null || r instanceof BObject && !(r instanceof BHistoryId) ? (BObject)r
        : r instanceof Boolean ? BBoolean.make((Boolean)r) : BString.make(r.toString());
    }
    return o;
  }

  private static String str(BObject v) { return v == null ? "null" : v instanceof BString ? ((BString)v).getString() : v.toString(); }

  private static final class Query
  {
    Query(String bql)
    {
      Matcher m = TOKEN.matcher(bql);
      while (m.find()) tokens.add(m.group());
    }

    String peek() { return p < tokens.size() ? tokens.get(p) : ""; }

    String next() { return tokens.get(p++); }

    boolean accept(String k)
    {
      if (!peek().equalsIgnoreCase(k)) return false;
      p++;
      return true;
    }

    Predicate<BObject> or()
    {
      Predicate<BObject> a = and();
      while (accept("or")) a = a.or(and());
      return a;
    }

    Predicate<BObject> and()
    {
      Predicate<BObject> a = not();
      while (accept("and")) a = a.and(not());
      return a;
    }

    Predicate<BObject> not()
    {
      if (accept("!") || accept("not")) return not().negate();
      if (accept("("))
      {
        Predicate<BObject> a = or();
        accept(")");
        return a;
      }
      String path = next();
      boolean eq = accept("="), ne = !eq && accept("!=");
      if (!eq && !ne) return o -> eval(o, path) instanceof BBoolean && ((BBoolean)eval(o, path)).getBoolean();
      String lit = next().replaceAll("^'|'$", "");
      Predicate<BObject> same = o ->
      {
        String s = str(eval(o, path));
        return s.equals(lit) || SlotPath.escape(s).equals(lit);
      };
      return eq ? same : same.negate();
    }

    private final List<String> tokens = new ArrayList<>();
    private int p;
  }

  private static final Pattern TOKEN = Pattern.compile("'[^']*'|!=|[=(),!]|[^\\s=(),!']+");

  public static final class BListTable extends BObject implements BITable<BObject>
  {
    BListTable(ColumnList columns, List<BObject> rows)
    {
      this.columns = columns;
      this.rows = rows;
    }

    public ColumnList getColumns() { return columns; }

    public TableCursor<BObject> cursor() { return new TableCursor<>(rows); }

    private final ColumnList columns;
    private final List<BObject> rows;

    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BListTable.class);
  }
}

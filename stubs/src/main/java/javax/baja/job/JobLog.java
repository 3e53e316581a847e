// Stand-in for Niagara's javax.baja.job.JobLog.
package javax.baja.job;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class JobLog
{
  public void success(String msg) { add("success", msg, null); }

  public void message(String msg) { add("message", msg, null); }

  public void failed(String msg) { add("failed", msg, null); }

  public void failed(String msg, Throwable e) { add("failed", msg, e); }

  public synchronized JobLogItem[] getItems() { return items.toArray(new JobLogItem[0]); }

  private synchronized void add(String kind, String msg, Throwable e)
  {
    items.add(new JobLogItem(kind, System.currentTimeMillis(), String.valueOf(msg), e == null ? "" : e.toString()));
    Logger.getLogger("job").fine(kind + ": " + msg);
  }

  /** One item a line: kind TAB millis TAB message TAB details, with \ n t escaped. */
  public synchronized String encode()
  {
    StringBuilder sb = new StringBuilder();
    for (JobLogItem i : items) sb.append(i.kind).append('\t').append(i.time).append('\t').append(esc(i.message)).append('\t').append(esc(i.details)).append('\n');
    return sb.toString();
  }

  public static JobLog decode(String s)
  {
    JobLog log = new JobLog();
    for (String line : s.split("\n"))
    {
      String[] f = line.split("\t", -1);
      if (f.length == 4) log.items.add(new JobLogItem(f[0], Long.parseLong(f[1]), unesc(f[2]), unesc(f[3])));
    }
    return log;
  }

  private static String esc(String s) { return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\t", "\\t"); }

  private static String unesc(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '\\' && i + 1 < s.length()) { c = s.charAt(++i); sb.append(c == 'n' ? '\n' : c == 't' ? '\t' : c); }
      else sb.append(c);
    }
    return sb.toString();
  }

  private final List<JobLogItem> items = new ArrayList<>();
}

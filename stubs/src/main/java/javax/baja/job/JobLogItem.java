// Stand-in for Niagara's javax.baja.job.JobLogItem.
package javax.baja.job;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JobLogItem
{
  public JobLogItem(String kind, long time, String message, String details)
  {
    this.kind = kind;
    this.time = time;
    this.message = message;
    this.details = details;
  }

  public String getMessage() { return message; }

  public String toString()
  {
    return kind + " " + new SimpleDateFormat("HH:mm:ss").format(new Date(time)) + " " + message + (details.isEmpty() ? "" : " (" + details + ")");
  }

  final String kind, message, details;
  final long time;
}

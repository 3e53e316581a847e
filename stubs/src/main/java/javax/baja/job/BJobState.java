// Stand-in for Niagara's javax.baja.job.BJobState.
package javax.baja.job;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BJobState extends BSimple
{
  private BJobState(String tag) { this.tag = tag; }

  public boolean isComplete() { return this == success || this == failed || this == canceled; }

  public BObject decodeFromString(String s)
  {
    for (BJobState st : new BJobState[] { unknown, running, success, failed, canceled }) if (st.tag.equals(s)) return st;
    throw new IllegalArgumentException(s);
  }

  public String toString() { return tag; }

  private final String tag;

  /**
   * Unlike Niagara's BJobState, this stub has no canceling state.
   */
  public static final BJobState unknown = new BJobState("unknown"), running = new BJobState("running"),
    success = new BJobState("success"), failed = new BJobState("failed"), canceled = new BJobState("canceled");
  public static final BJobState DEFAULT = unknown;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BJobState.class);
}

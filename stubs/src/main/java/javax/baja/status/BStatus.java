// Stand-in for Niagara's javax.baja.status.BStatus.
package javax.baja.status;

import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public final class BStatus extends BSimple
{
  public static final int DISABLED = 0x01, FAULT = 0x02, DOWN = 0x04, ALARM = 0x08, STALE = 0x10, OVERRIDDEN = 0x20, NULL = 0x40, UNACKED_ALARM = 0x80;
  private static final String[] NAMES = { "disabled", "fault", "down", "alarm", "stale", "overridden", "null", "unackedAlarm" };

  public static final BStatus ok = new BStatus(0);
  public static final BStatus disabled = new BStatus(DISABLED);
  public static final BStatus fault = new BStatus(FAULT);
  public static final BStatus nullStatus = new BStatus(NULL);
  public static final BStatus DEFAULT = ok;

  public static BStatus make(int bits) { return bits == 0 ? ok : new BStatus(bits); }

  public static BStatus makeFault(BStatus s, boolean fault) { return make(fault ? s.bits | FAULT : s.bits & ~FAULT); }

  private BStatus(int bits) { this.bits = bits; }

  public boolean isOk() { return (bits & (DISABLED | FAULT | DOWN | ALARM | STALE | NULL | UNACKED_ALARM)) == 0; }
  public boolean isDisabled() { return (bits & DISABLED) != 0; }
  public boolean isFault() { return (bits & FAULT) != 0; }
  public boolean isDown() { return (bits & DOWN) != 0; }
  public boolean isAlarm() { return (bits & ALARM) != 0; }
  public boolean isStale() { return (bits & STALE) != 0; }
  public boolean isOverridden() { return (bits & OVERRIDDEN) != 0; }
  public boolean isNull() { return (bits & NULL) != 0; }
  public boolean isUnackedAlarm() { return (bits & UNACKED_ALARM) != 0; }

  /**
   * Both colour lookups return the given default for every status, whereas Niagara's BStatus picks
   * a distinct colour for states such as fault, alarm and overridden.
   */
  public javax.baja.gx.BColor getBackgroundColor(javax.baja.gx.BColor def) { return def; }

  public javax.baja.gx.BColor getForegroundColor(javax.baja.gx.BColor def) { return def; }

  public String flagsToString(javax.baja.sys.Context cx) { return encodeToString(); }

  public String encodeToString()
  {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < NAMES.length; i++) if ((bits & (1 << i)) != 0) b.append(b.length() > 0 ? "," : "").append(NAMES[i]);
    return b.length() == 0 ? "ok" : b.toString();
  }

  public BObject decodeFromString(String s)
  {
    int b = 0;
    for (String n : s.split(",")) for (int i = 0; i < NAMES.length; i++) if (NAMES[i].equals(n.trim())) b |= 1 << i;
    return make(b);
  }

  private final int bits;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BStatus.class);
}

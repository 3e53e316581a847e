// Stand-in for Niagara's javax.baja.sys.BRelTime.
package javax.baja.sys;

import javax.baja.data.BIDataValue;

public final class BRelTime extends BSimple implements BIDataValue, Comparable<BRelTime>
{
  public static final BRelTime DEFAULT = new BRelTime(0);
  public static final BRelTime SECOND = new BRelTime(1000L);
  public static final BRelTime MINUTE = new BRelTime(60000L);
  public static final BRelTime HOUR = new BRelTime(3600000L);
  public static final BRelTime DAY = new BRelTime(86400000L);

  public static BRelTime make(long millis) { return millis == 0 ? DEFAULT : new BRelTime(millis); }
  public static BRelTime makeSeconds(int s) { return make(s * 1000L); }
  public static BRelTime makeMinutes(int m) { return make(m * 60000L); }
  public static BRelTime makeHours(int h) { return make(h * 3600000L); }

  private BRelTime(long millis) { this.millis = millis; }

  public long getMillis() { return millis; }
  public int getDays() { return (int)(millis / 86400000L); }

  public int compareTo(BRelTime o) { return Long.compare(millis, o.millis); }

  public String encodeToString() { return String.valueOf(millis); }

  public BObject decodeFromString(String s) { return make(Long.parseLong(s.trim())); }

  public String toString(Context cx)
  {
    long s = Math.abs(millis) / 1000;
    return (millis < 0 ? "-" : "") + (s / 86400 > 0 ? s / 86400 + "d " : "") + String.format("%02d:%02d:%02d", s / 3600 % 24, s / 60 % 60, s % 60);
  }

  private final long millis;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BRelTime.class);
}

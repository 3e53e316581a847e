// Stand-in for Niagara's javax.baja.sys.BTime.
package javax.baja.sys;

public final class BTime extends BSimple implements Comparable<BTime>
{
  public static final BTime MIDNIGHT = new BTime(0);
  public static final BTime DEFAULT = MIDNIGHT;

  public static BTime make(int hour, int min, int sec, int ms) { return make(((hour * 60L + min) * 60 + sec) * 1000 + ms); }
  public static BTime make(int hour, int min, int sec) { return make(hour, min, sec, 0); }
  public static BTime make(long millisOfDay) { return new BTime((int)(((millisOfDay % 86400000L) + 86400000L) % 86400000L)); }

  private BTime(int ms) { this.ms = ms; }

  public int getHour() { return ms / 3600000; }
  public int getMinute() { return ms / 60000 % 60; }
  public int getSecond() { return ms / 1000 % 60; }
  public int getMillisecond() { return ms % 1000; }
  public int getTimeOfDayMillis() { return ms; }

  public BTime add(BRelTime r) { return make(ms + r.getMillis()); }

  public boolean isBefore(BTime t) { return ms < t.ms; }
  public boolean isAfter(BTime t) { return ms > t.ms; }
  public int compareTo(BTime t) { return Integer.compare(ms, t.ms); }

  public String encodeToString() { return String.format("%02d:%02d:%02d.%03d", getHour(), getMinute(), getSecond(), getMillisecond()); }

  public BObject decodeFromString(String s)
  {
    String[] p = s.trim().split("[:.]");
    return make(Integer.parseInt(p[0]), Integer.parseInt(p[1]), p.length > 2 ? Integer.parseInt(p[2]) : 0, p.length > 3 ? Integer.parseInt(p[3]) : 0);
  }

  private final int ms;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BTime.class);
}

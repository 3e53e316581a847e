// Stand-in for Niagara's javax.baja.sys.BAbsTime.
package javax.baja.sys;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import javax.baja.data.BIDataValue;
import javax.baja.timezone.BTimeZone;

public final class BAbsTime extends BSimple implements BIDataValue, Comparable<BAbsTime>
{
  public static final BAbsTime NULL = new BAbsTime(0);
  public static final BAbsTime DEFAULT = NULL;

  public static BAbsTime now() { return make(Clock.millis()); }
  public static BAbsTime make() { return now(); }
  public static BAbsTime make(long millis) { return millis == 0 ? NULL : new BAbsTime(millis); }
  /**
   * The zone argument is ignored, so every time carries the local zone (see getTimeZone);
   * Niagara's BAbsTime keeps the given zone for its fields and display.
   */
  public static BAbsTime make(long millis, BTimeZone tz) { return make(millis); }

  /** Parses the form of encodeToString(). */
  public static BAbsTime make(String s) { return make(OffsetDateTime.parse(s.trim()).toInstant().toEpochMilli()); }

  /** The date of d at time of day t. */
  public static BAbsTime make(BAbsTime d, BTime t)
  {
    ZonedDateTime z = d.zdt().toLocalDate().atStartOfDay(zone());
    return make(z.plusNanos(t.getTimeOfDayMillis() * 1000000L).toInstant().toEpochMilli());
  }

  /**
   * The month is a 0-based int here, so 0 is January; Niagara's BAbsTime takes a BMonth.
   */
  public static BAbsTime make(int year, int month, int day, int hour, int min, int sec, int ms)
  {
    return make(ZonedDateTime.of(year, month + 1, day, hour, min, sec, ms * 1000000, zone()).toInstant().toEpochMilli());
  }

  private BAbsTime(long millis) { this.millis = millis; }

  static ZoneId zone() { return ZoneId.systemDefault(); }

  ZonedDateTime zdt() { return Instant.ofEpochMilli(millis).atZone(zone()); }

  public long getMillis() { return millis; }
  public boolean isNull() { return millis == 0; }
  public int getYear() { return zdt().getYear(); }
  /** Month 0..11. */
  public int getMonth() { return zdt().getMonthValue() - 1; }
  public int getDay() { return zdt().getDayOfMonth(); }
  public int getHour() { return zdt().getHour(); }
  public int getMinute() { return zdt().getMinute(); }
  public int getSecond() { return zdt().getSecond(); }
  public BTime getTime() { return BTime.make(zdt().toLocalTime().toNanoOfDay() / 1000000L); }
  public int getTimeOfDayMillis() { return getTime().getTimeOfDayMillis(); }
  public BTimeZone getTimeZone() { return BTimeZone.getLocal(); }

  public BAbsTime add(BRelTime r) { return make(millis + r.getMillis()); }
  public BAbsTime subtract(BRelTime r) { return make(millis - r.getMillis()); }
  public BRelTime delta(BAbsTime end) { return BRelTime.make(end.millis - millis); }
  public BAbsTime nextDay() { return make(zdt().plusDays(1).toInstant().toEpochMilli()); }
  public BAbsTime prevDay() { return make(zdt().minusDays(1).toInstant().toEpochMilli()); }
  public BAbsTime prevMonth() { return make(zdt().minusMonths(1).toInstant().toEpochMilli()); }

  public boolean isBefore(BAbsTime t) { return millis < t.millis; }
  public boolean isAfter(BAbsTime t) { return millis > t.millis; }
  public int compareTo(BAbsTime t) { return Long.compare(millis, t.millis); }

  public boolean equals(Object o) { return o instanceof BAbsTime && ((BAbsTime)o).millis == millis; }
  public int hashCode() { return Long.hashCode(millis); }

  public String encodeToString() { return isNull() ? "null" : zdt().toOffsetDateTime().format(DateTimeFormatter.ISO_OFFSET_DATE_TIME); }

  public BObject decodeFromString(String s) throws java.io.IOException
  {
    try { return s.trim().equals("null") ? NULL : make(s); }
    catch (java.time.DateTimeException e) { throw new java.io.IOException("not a time: " + s); }
  }

  public String toDateString(Context cx) { return isNull() ? "null" : zdt().format(DateTimeFormatter.ofPattern("dd-MMM-yyyy")); }

  public String toString(Context cx)
  {
    if (isNull()) return "null";
    BFacets f = cx == null ? BFacets.NULL : cx.getFacets();
    String p = (f.getb(BFacets.SHOW_DATE, true) ? "dd-MMM-yyyy " : "") + (f.getb(BFacets.SHOW_TIME, true) ? (f.getb(BFacets.SHOW_SECONDS, true) ? "HH:mm:ss " : "HH:mm ") : "")
      + (f.getb(BFacets.SHOW_TIME_ZONE, true) ? "z" : "");
    return zdt().format(DateTimeFormatter.ofPattern(p.trim()));
  }

  public String toString() { return toString(null); }

  private final long millis;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAbsTime.class);
}

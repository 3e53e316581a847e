// Stand-in for Niagara's javax.baja.sys.BFrozenEnum.
package javax.baja.sys;

public abstract class BFrozenEnum extends BEnum
{
  protected BFrozenEnum(int ordinal) { this.ordinal = ordinal; }

  public int getOrdinal() { return ordinal; }

  public String getTag() { return getRange().getTag(ordinal); }

  public BEnumRange getRange() { return BEnumRange.forFrozen(getClass()); }

  public String encodeToString() { return getTag(); }

  public BObject decodeFromString(String s) { return getRange().get(s); }

  public boolean equals(Object o) { return o == this || o != null && o.getClass() == getClass() && ((BFrozenEnum)o).ordinal == ordinal; }

  public int hashCode() { return ordinal; }

  public String toString() { return getTag(); }

  private final int ordinal;

  public static final Type TYPE = Sys.loadType(BFrozenEnum.class);
}

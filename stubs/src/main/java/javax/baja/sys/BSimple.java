// Stand-in for Niagara's javax.baja.sys.BSimple.
package javax.baja.sys;

public abstract class BSimple extends BValue implements javax.baja.io.BIEncodable
{
  public boolean isSimple() { return true; }

  /**
   * Niagara's BSimple makes this method and decodeFromString abstract; here encoding falls back to
   * an identity string and decoding throws.
   */
  public String encodeToString() throws java.io.IOException { return getClass().getName() + "@" + System.identityHashCode(this); }

  public String toString() { return encoded(); }

  public BObject decodeFromString(String s) throws java.io.IOException { throw new UnsupportedOperationException("decode " + getType()); }

  public void encode(java.io.DataOutput out) throws java.io.IOException { out.writeUTF(encodeToString()); }

  public BObject decode(java.io.DataInput in) throws java.io.IOException { return decodeFromString(in.readUTF()); }

  public boolean equivalent(Object o) { return equals(o); }

  public boolean equals(Object o) { return o != null && o.getClass() == getClass() && encoded().equals(((BSimple)o).encoded()); }

  public int hashCode() { return encoded().hashCode(); }

  private String encoded()
  {
    try { return encodeToString(); }
    catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
  }

  public static final Type TYPE = Sys.loadType(BSimple.class);
}

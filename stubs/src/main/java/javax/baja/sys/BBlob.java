// Stand-in for Niagara's javax.baja.sys.BBlob.
package javax.baja.sys;

public final class BBlob extends BSimple
{
  public static final BBlob DEFAULT = new BBlob(new byte[0]);

  public static BBlob make(byte[] bytes) { return new BBlob(bytes.clone()); }

  private BBlob(byte[] bytes) { this.bytes = bytes; }

  public byte[] copyBytes() { return bytes.clone(); }

  public int size() { return bytes.length; }

  public String encodeToString() { return java.util.Base64.getEncoder().encodeToString(bytes); }

  public BObject decodeFromString(String s) { return new BBlob(java.util.Base64.getDecoder().decode(s)); }

  private final byte[] bytes;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBlob.class);
}

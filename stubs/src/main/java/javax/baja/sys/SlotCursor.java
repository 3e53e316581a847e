// Stand-in for Niagara's javax.baja.sys.SlotCursor.
package javax.baja.sys;

public class SlotCursor implements Cursor
{
  SlotCursor(BComplex owner, Slot[] slots) { this.owner = owner; this.slots = slots; }

  public boolean next() { return ++i < slots.length; }

  public BObject get() { return slots[i] instanceof Property ? owner.get((Property)slots[i]) : null; }

  public Slot slot() { return slots[i]; }

  public Property property() { return (Property)slots[i]; }

  public Context getContext() { return null; }

  private final BComplex owner;
  private final Slot[] slots;
  private int i = -1;
}

// Stand-in for Niagara's javax.baja.sys.BComponentEvent.
package javax.baja.sys;

public class BComponentEvent
{
  public BComponentEvent(BComponent source, Slot slot) { this.source = source; this.slot = slot; }

  public Slot getSlot() { return slot; }

  private final BComponent source;
  private final Slot slot;
}

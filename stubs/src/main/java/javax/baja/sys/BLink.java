// Stand-in for Niagara's javax.baja.sys.BLink.
package javax.baja.sys;

/** A link from a source slot (kept in the source component's list) to a target component's slot. */
public class BLink extends BStruct
{
  BLink(Slot sourceSlot, BComponent target, Slot targetSlot)
  {
    this.sourceSlot = sourceSlot;
    this.target = target;
    this.targetSlot = targetSlot;
  }

  final BComponent target;
  final Slot sourceSlot, targetSlot;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLink.class);
}

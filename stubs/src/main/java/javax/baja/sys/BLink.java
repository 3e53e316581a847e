// Stand-in for Niagara's javax.baja.sys.BLink.
package javax.baja.sys;

/** A link from a source component's slot to a target component's slot. */
public class BLink extends BStruct
{
  BLink(BComponent source, Slot sourceSlot, BComponent target, Slot targetSlot)
  {
    this.source = source;
    this.sourceSlot = sourceSlot;
    this.target = target;
    this.targetSlot = targetSlot;
  }

  final BComponent source, target;
  final Slot sourceSlot, targetSlot;

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BLink.class);
}

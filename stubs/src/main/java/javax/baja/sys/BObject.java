// Stand-in for Niagara's javax.baja.sys.BObject.
package javax.baja.sys;

import javax.baja.agent.AgentList;

public abstract class BObject implements BIObject
{
  public abstract Type getType();

  public BIcon getIcon() { return BIcon.std("object.png"); }

  public AgentList getAgents(Context cx) { return AgentList.forObject(this); }

  public boolean equivalent(Object o) { return equals(o); }

  public String toString(Context cx) { return toString(); }

  public boolean isNull() { return false; }

  public boolean isComponent() { return false; }

  public BComponent asComponent() { return (BComponent)this; }

  public boolean isSimple() { return false; }

  public boolean isComplex() { return false; }

  public static final Type TYPE = Sys.loadType(BObject.class);
}

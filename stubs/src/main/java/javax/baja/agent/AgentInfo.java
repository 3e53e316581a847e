// Stand-in for Niagara's javax.baja.agent.AgentInfo.
package javax.baja.agent;

import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Type;

public class AgentInfo
{
  /** An agent of a registered type, or (type null) a px view held in a slot of the target. */
  public AgentInfo(String id, Type type, BPxView view)
  {
    this.id = id;
    this.type = type;
    this.view = view;
  }

  public String getAgentId() { return id; }

  public Type getAgentType() { return type != null ? type : view.getType(); }

  public String getDisplayName(Context cx) { return type != null ? type.getDisplayName(cx) : view.getDisplayName(cx); }

  public BIcon getIcon(Context cx) { return type != null ? ((BObject)type.getInstance()).getIcon() : view.getIcon(); }

  public BObject getInstance() { return type != null ? type.getInstance() : view; }

  public String toString() { return id; }

  private final String id;
  private final Type type;
  private final BPxView view;
}

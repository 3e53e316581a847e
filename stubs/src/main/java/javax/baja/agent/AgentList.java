// Stand-in for Niagara's javax.baja.agent.AgentList.
package javax.baja.agent;

import java.util.ArrayList;
import java.util.List;
import javax.baja.sys.BComponent;
import javax.baja.sys.BObject;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class AgentList
{
  /** The px views in the object's slots, then the agents registered on its type, nearest type first. */
  public static AgentList forObject(BObject obj)
  {
    AgentList out = new AgentList();
    if (obj instanceof BComponent)
      for (Property p : ((BComponent)obj).getPropertiesArray())
        if (((BComponent)obj).get(p) instanceof BPxView) out.add(new AgentInfo(p.getName(), null, (BPxView)((BComponent)obj).get(p)));
    for (Type t = obj.getType(); t != null; t = t.getSuperType())
      for (String[] reg : Sys.getAgentRegistrations())
        if (reg[1].equals(t.toString()) && out.get(reg[0]) == null) out.add(new AgentInfo(reg[0], Sys.getType(reg[0]), null));
    for (Class<?> i : obj.getClass().getInterfaces())
      for (String[] reg : Sys.getAgentRegistrations())
        if (reg[1].equals(Sys.loadType(i).toString()) && out.get(reg[0]) == null) out.add(new AgentInfo(reg[0], Sys.getType(reg[0]), null));
    return out;
  }

  public AgentInfo[] list() { return list.toArray(new AgentInfo[0]); }

  public int size() { return list.size(); }

  public AgentInfo get(int i) { return list.get(i); }

  public AgentInfo get(String id)
  {
    for (AgentInfo a : list) if (a.getAgentId().equals(id)) return a;
    return null;
  }

  public AgentInfo getDefault() { return list.isEmpty() ? null : list.get(0); }

  public void add(AgentInfo a) { list.add(a); }

  public void remove(AgentInfo a) { list.remove(a); }

  public void remove(String id) { AgentInfo a = get(id); if (a != null) list.remove(a); }

  public void toTop(String id) { AgentInfo a = get(id); if (a != null) { list.remove(a); list.add(0, a); } }

  public void toBottom(String id) { AgentInfo a = get(id); if (a != null) { list.remove(a); list.add(a); } }

  private final List<AgentInfo> list = new ArrayList<>();
}

// Stand-in for Niagara's com.tridium.sys.Nre.
package com.tridium.sys;

public final class Nre
{
  /** The host's model; this stand-in runs on a plain JVM host. */
  public static String getHostModel() { return "Workstation"; }
}

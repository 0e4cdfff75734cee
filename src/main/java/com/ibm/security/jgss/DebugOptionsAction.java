package com.ibm.security.jgss;

import java.security.PrivilegedAction;

/**
 * Reads the debug switch, the system property com.ibm.security.jgss.debug;
 * null when it is unset.
 */
class DebugOptionsAction implements PrivilegedAction<String>
{
  @Override
  public String run()
  {
    return System.getProperty("com.ibm.security.jgss.debug");
  }
}

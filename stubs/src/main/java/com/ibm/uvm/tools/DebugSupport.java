/*
 * Stand-in for the IDE's debugger hook com.ibm.uvm.tools.DebugSupport,
 * which is not available outside that IDE. halt() would stop in the
 * debugger there; here it does nothing.
 */
package com.ibm.uvm.tools;

public final class DebugSupport {

public static void halt() {
}
}

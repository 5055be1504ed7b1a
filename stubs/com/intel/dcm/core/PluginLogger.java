/* Stand-in for the host program's plugin API, which no registry serves. */
package com.intel.dcm.core;

public class PluginLogger {
	public static void error(String message) {
		System.err.println("ERROR " + message);
	}
}

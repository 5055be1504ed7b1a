/* Stand-in for the host program's plugin API, which no registry serves. */
package com.intel.dcm.intf.plugin.helpers;

/** Receives the outcome of a node request: a result, or the error that ended it. */
public interface NodeCommEventHandler {
	void handleEvent(Object result, Exception error);
}

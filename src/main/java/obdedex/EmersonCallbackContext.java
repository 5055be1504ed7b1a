/*
 * Carries the caller's result handler and the target node to the SNMP response callbacks.
 */
package obdedex;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

public class EmersonCallbackContext
	{
		public NodeCommEventHandler callerCallback;
		public EmersonUpsNodeMgmt node;
	}

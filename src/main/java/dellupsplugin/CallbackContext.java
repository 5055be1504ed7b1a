package dellupsplugin;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

/**
 * Carried as the user object of an SNMP request, so the callback can report to the caller and
 * fill in the node.
 */
public class CallbackContext
	{
		/**
		 * Both fields are public and stay null until the sender of the request sets them.
		 */
		public NodeCommEventHandler callerCallback;
		public DellUpsNodeMgmt node;
	}

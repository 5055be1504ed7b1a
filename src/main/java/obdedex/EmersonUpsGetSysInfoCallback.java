/*
 * Handles the SNMP GET response to a system-info query. After the same error handling as the
 * connect path, it takes the physical address from the returned bindings. It then builds a
 * NodeSysInfo from that address and from the model and software version already stored on the
 * node, and passes it to the caller's handler. Any failure is reported once and ends processing.
 */
package obdedex;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import dellupsplugin.CallbackContext;
import dellupsplugin.DellUpsConfig;
import dellupsplugin.DellUpsNodeMgmt;

import ni.snmplib.SnmpCommunicationException;
import ni.snmplib.SnmpGetResponseListener;
import ni.snmplib.SnmpPayloadRespBase;
import ni.snmplib.SnmpTransmitCtx;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class EmersonUpsGetSysInfoCallback implements SnmpGetResponseListener
{

		public void onResponse(SnmpPayloadRespBase response, SnmpTransmitCtx ctx)
		{
			// This uses the parent plugin's context and node types, so the request must carry that
			// context class rather than this package's own.
			CallbackContext context = (CallbackContext) ctx.userObj;
			NodeCommEventHandler nech = context.callerCallback;
			DellUpsNodeMgmt node = context.node;

			if (ctx.error != null)
			{
				if (ctx.error instanceof SnmpCommunicationException)
				{
					SnmpCommunicationException e = (SnmpCommunicationException)ctx.error;
					// A timeout maps to a communication error and other failures map to an
					// operation failure, matching the connect path.
					if (e.getReason() == SnmpCommunicationException.SnmpCommunicationExceptionReason.TIME_OUT)
					{
						nech.handleEvent(null, new PluginCommunicationException(ctx.error.getMessage()));
					}
					else
					{
						nech.handleEvent(null, new PluginOperationFailedException("Response error:" + ctx.error.getMessage()));
					}

					return;
				}
				else
				{
					nech.handleEvent(null, new PluginOperationFailedException("Response error:" + ctx.error.getMessage()));
					return;
				}
			}

			if (response.getErrorIndex() > 0 || response.getErrorStatus() > 0)
			{
				nech.handleEvent(null, new PluginOperationFailedException("Response error:" + response.getErrorStatus()));
				return;
			}

			for (int i = 0; i < response.getVariableNumber(); i++)
			{
				VariableBinding vb = response.getVariable(i);

				// Either address OID is accepted. A later non-empty binding overwrites an earlier
				// one, and an empty value is skipped so it never clears an address already found.
				if (vb.getOid().startsWith(new OID(DellUpsConfig.ifPhysAddress2)))
				{
					// The value is upper-cased, so for example aa:bb becomes AA:BB.
					if(!vb.getVariable().toString().isEmpty())
						node.ifPhysAddress = vb.getVariable().toString().toUpperCase();
				}
				else if (vb.getOid().startsWith(new OID(DellUpsConfig.ifPhysAddress1)))
				{
					if(!vb.getVariable().toString().isEmpty())
						node.ifPhysAddress = vb.getVariable().toString().toUpperCase();
				}
				else
				{
					nech.handleEvent(null, new PluginOperationFailedException("wrong OID" + vb.getOid().toString() + " is returned"));
					return;
				}
			}
			// The result is built only after every binding has matched. Model and software version
			// are read from the node as earlier queries left them, and if no binding carried an
			// address, the node's previous address is used.
			NodeSysInfo info = new NodeSysInfo();
			info.nodeDesc = node.upsIdentModel;
			info.nodeFirmwareVer = node.upsIdentUPSSoftwareVersion;
			info.nodeMacAddress = node.ifPhysAddress;
			// The MAC address doubles as the platform ID, which the property schema marks as
			// unique and write-once.
			info.nodePlatformId = node.ifPhysAddress;
			// For model X100 this yields the fixed vendor prefix followed by "X100 UPS"; an unset
			// model appears as the text null.
			info.deviceModel = "Emerson " +  node.upsIdentModel + " UPS";
			info.deviceType = "UPS";

			nech.handleEvent(info, null);
		}


}

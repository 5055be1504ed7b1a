/*
 * Handles the SNMP GET response to a connect query. It first reports transport or SNMP errors to
 * the caller's handler. Otherwise it copies identity strings from each returned binding onto the
 * node named in the request context and checks the manufacturer. It reports true only once every
 * binding has been accepted. Every path calls the handler exactly once and then stops.
 */
package obdedex;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import ni.snmplib.SnmpCommunicationException;
import ni.snmplib.SnmpGetResponseListener;
import ni.snmplib.SnmpPayloadRespBase;
import ni.snmplib.SnmpTransmitCtx;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class EmersonConnectCallback implements SnmpGetResponseListener
{
		public void onResponse(SnmpPayloadRespBase response, SnmpTransmitCtx ctx)
		{
			// The request must have been sent with this package's callback context class as its
			// user object; any other type makes this cast throw.
			EmersonCallbackContext context = (EmersonCallbackContext) ctx.userObj;
			NodeCommEventHandler nech = context.callerCallback;
			EmersonUpsNodeMgmt node = context.node;

			if (ctx.error != null)
			{
				if (ctx.error instanceof SnmpCommunicationException)
				{
					SnmpCommunicationException e = (SnmpCommunicationException)ctx.error;
					// A timeout becomes a communication exception and any other SNMP failure
					// becomes an operation failure, so the caller can tell an unreachable device
					// from a failed request.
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

			// This is checked only after the transport error, because a failed exchange may leave
			// no usable response; the message carries the error status but not the index.
			if (response.getErrorIndex() > 0 || response.getErrorStatus() > 0)
			{
				nech.handleEvent(null, new PluginOperationFailedException("Response error:" + response.getErrorStatus()));
				return;
			}


			// A response with no bindings skips this loop and is reported as success.
			for (int i = 0; i < response.getVariableNumber(); i++)
			{
				VariableBinding vb = response.getVariable(i);

				// Matching is by prefix, so an OID returned with an instance suffix still matches;
				// the first matching branch wins, so order matters if one prefix contains another.
				if (vb.getOid().startsWith(new OID(EmersonUpsConfig.upsIdentModel)))
				{
					node.upsIdentModel  = vb.getVariable().toString();
				}
				else if (vb.getOid().startsWith(new OID(EmersonUpsConfig.upsIdentManufacturer)))
				{
					node.upsIdentManufacturer = vb.getVariable().toString();
					// A manufacturer string without the expected vendor substring aborts the
					// connect, and fields already copied from earlier bindings stay set on the
					// node.
					if(!node.upsIdentManufacturer.contains("Liebert"))
					{
						// The message shows the returned OID, not the manufacturer value that
						// failed the check.
						nech.handleEvent(null, new PluginOperationFailedException("Wrong UPS IdentManufacturer" + vb.getOid().toString() + " is returned"));
						return;
					}
				}
				else if (vb.getOid().startsWith(new OID(EmersonUpsConfig.upsIdentUPSSoftwareVersion)))
				{
					node.upsIdentUPSSoftwareVersion  = vb.getVariable().toString();
				}
				else if (vb.getOid().startsWith(new OID(EmersonUpsConfig.ifPhysAddress)))
				{
					// accepted, but the value is not stored here
				}
				else if (vb.getOid().startsWith(new OID(EmersonUpsConfig.upsIdentAgentSoftwareVersion)))
				{
					node.upsIdentAgentSoftwareVersion = vb.getVariable().toString();
				}
				else if (vb.getOid().startsWith(new OID(EmersonUpsConfig.upsIdentName)))
				{
					node.upsIdentName = vb.getVariable().toString();
				}
				else
				{
					// Any OID outside the expected identity set fails the whole response, even if
					// earlier bindings were stored.
					nech.handleEvent(null, new PluginOperationFailedException("wrong OID" + vb.getOid().toString() + " is returned"));
					return;
				}
			}
			// All ok
			nech.handleEvent(true, null);
		}

	}

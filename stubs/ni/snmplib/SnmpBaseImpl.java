/* Replacement for the SNMP library ni.snmplib, which no registry serves; snmp4j does the SNMP work. */
package ni.snmplib;

import java.io.IOException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OctetString;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * A session to one SNMP v1 agent; all sessions share the one process-wide Snmp that init opens and
 * fina closes.
 */
public class SnmpBaseImpl {
	private static Snmp snmp;

	private final CommunityTarget<Address> target;

	public static void init() throws IOException {
		snmp = new Snmp(new DefaultUdpTransportMapping());
		snmp.listen();
	}

	public static void fina() throws IOException {
		snmp.close();
		snmp = null;
	}

	/**
	 * address is a host, or host/port for an agent that is not on port 161.
	 */
	public SnmpBaseImpl(String address, String community, int timeoutSeconds) {
		String hostPort = address.contains("/") ? address : address + "/161";
		target = new CommunityTarget<>(GenericAddress.parse("udp:" + hostPort), new OctetString(community));
		target.setVersion(SnmpConstants.version1);
		target.setTimeout(timeoutSeconds * 1000L);
		target.setRetries(0);
	}

	public void asynGet(SnmpPayloadReqBase req, SnmpGetResponseListener listener, Object userObj)
			throws SnmpCommunicationException {
		send(PDU.GET, req, listener, userObj);
	}

	public void asynGetNext(SnmpPayloadReqBase req, SnmpGetResponseListener listener, Object userObj)
			throws SnmpCommunicationException {
		send(PDU.GETNEXT, req, listener, userObj);
	}

	/**
	 * The listener is called once: with the response, or with a null response and ctx.error set.
	 */
	private void send(int type, SnmpPayloadReqBase req, SnmpGetResponseListener listener, Object userObj)
			throws SnmpCommunicationException {
		PDU pdu = new PDUv1();
		pdu.setType(type);
		pdu.addAll(req.variables);
		ResponseListener responseListener = new ResponseListener() {
			public <A extends Address> void onResponse(ResponseEvent<A> event) {
				((Snmp) event.getSource()).cancel(event.getRequest(), this);
				SnmpTransmitCtx ctx = new SnmpTransmitCtx();
				ctx.userObj = userObj;
				ctx.error = event.getError();
				if (ctx.error == null && event.getResponse() == null) {
					ctx.error = new SnmpCommunicationException(
							SnmpCommunicationException.SnmpCommunicationExceptionReason.TIME_OUT,
							"No response from " + target.getAddress());
				}
				listener.onResponse(ctx.error == null ? new SnmpPayloadRespBase(event.getResponse()) : null, ctx);
			}
		};
		try {
			snmp.send(pdu, target, null, responseListener);
		} catch (IOException e) {
			throw new SnmpCommunicationException(
					SnmpCommunicationException.SnmpCommunicationExceptionReason.TRANSPORT_ERROR, e.getMessage());
		}
	}
}

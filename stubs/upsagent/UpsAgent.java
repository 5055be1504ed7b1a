/*
 * Stand-in for a Liebert UPS: an SNMP v1 agent on this machine that answers GET and GETNEXT from a
 * values file, and a sender of the UPS's SNMPv1 enterprise-specific traps.
 */
package upsagent;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.util.Properties;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class UpsAgent implements CommandResponder {
	private final TreeMap<OID, Variable> values = new TreeMap<>();
	private final DefaultUdpTransportMapping transport;
	private final Snmp snmp;

	/**
	 * Values map OIDs to strings; a value of hex octets such as 00:09:f5:12:34:56 is sent as those
	 * octets.
	 */
	public UpsAgent(int port, Properties valueFile) throws IOException {
		for (String oid : valueFile.stringPropertyNames()) {
			String value = valueFile.getProperty(oid);
			values.put(new OID(oid), value.matches("\\p{XDigit}{2}(:\\p{XDigit}{2})+")
					? OctetString.fromHexString(value, ':') : new OctetString(value));
		}
		transport = new DefaultUdpTransportMapping(new UdpAddress(InetAddress.getLoopbackAddress(), port));
		snmp = new Snmp(transport);
		snmp.addCommandResponder(this);
		snmp.listen();
	}

	public int getPort() {
		return transport.getListenAddress().getPort();
	}

	public void close() throws IOException {
		snmp.close();
	}

	public <A extends org.snmp4j.smi.Address> void processPdu(CommandResponderEvent<A> event) {
		PDU request = event.getPDU();
		if (request == null || (request.getType() != PDU.GET && request.getType() != PDU.GETNEXT))
			return;
		PDU response = (PDU) request.clone();
		response.setType(PDU.RESPONSE);
		for (int i = 0; i < response.size(); i++) {
			VariableBinding vb = response.get(i);
			OID oid = request.getType() == PDU.GET ? vb.getOid() : values.higherKey(vb.getOid());
			Variable value = oid == null ? null : values.get(oid);
			if (value == null) {
				// SNMP v1 has no exception values: a missing object fails the whole request.
				response = (PDU) request.clone();
				response.setType(PDU.RESPONSE);
				response.setErrorStatus(PDU.noSuchName);
				response.setErrorIndex(i + 1);
				break;
			}
			vb.setOid(oid);
			vb.setVariable(value);
		}
		try {
			event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(),
					event.getSecurityModel(), event.getSecurityName(), event.getSecurityLevel(), response,
					event.getMaxSizeResponsePDU(), event.getStateReference(), new StatusInformation());
			event.setProcessed(true);
		} catch (Exception e) {
			System.err.println("response failed: " + e);
		}
	}

	/**
	 * Sends one enterprise-specific trap (generic trap 6) with this machine as agent address.
	 */
	public static void sendTrap(String address, OID enterprise, int specific) throws IOException {
		PDUv1 trap = new PDUv1();
		trap.setType(PDU.V1TRAP);
		trap.setEnterprise(enterprise);
		trap.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
		trap.setSpecificTrap(specific);
		trap.setAgentAddress(new IpAddress(InetAddress.getLoopbackAddress()));
		CommunityTarget<org.snmp4j.smi.Address> target = new CommunityTarget<>(
				GenericAddress.parse("udp:" + address), new OctetString("public"));
		target.setVersion(SnmpConstants.version1);
		try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
			snmp.send(trap, target);
		}
	}

	public static Properties load(String file) throws IOException {
		Properties properties = new Properties();
		try (Reader reader = new FileReader(file)) {
			properties.load(reader);
		}
		return properties;
	}

	/**
	 * UpsAgent [PORT [VALUES-FILE]] runs the agent until it is stopped;
	 * UpsAgent trap HOST/PORT ENTERPRISE-OID SPECIFIC sends one trap.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length > 0 && args[0].equals("trap")) {
			sendTrap(args[1], new OID(args[2]), Integer.parseInt(args[3]));
			return;
		}
		UpsAgent agent = new UpsAgent(args.length > 0 ? Integer.parseInt(args[0]) : 161,
				load(args.length > 1 ? args[1] : "stubs/ups.properties"));
		System.out.println("UPS agent on 127.0.0.1/" + agent.getPort());
		Thread.sleep(Long.MAX_VALUE);
	}
}

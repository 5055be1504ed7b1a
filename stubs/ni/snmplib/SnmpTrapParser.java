/* Replacement for the SNMP library ni.snmplib, which no registry serves; snmp4j does the SNMP work. */
package ni.snmplib;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

/**
 * Decodes one whole SNMPv1 trap message: SEQUENCE { version 0, community, Trap-PDU }.
 */
public class SnmpTrapParser {
	private final PDUv1 pdu = new PDUv1();

	public SnmpTrapParser(byte[] message) throws IOException {
		BERInputStream in = new BERInputStream(ByteBuffer.wrap(message));
		BER.MutableByte tag = new BER.MutableByte();
		int length = BER.decodeHeader(in, tag);
		long end = in.getPosition() + length;
		Integer32 version = new Integer32();
		version.decodeBER(in);
		new OctetString().decodeBER(in);
		pdu.decodeBER(in);
		if (tag.getValue() != BER.SEQUENCE || version.getValue() != 0 || pdu.getType() != PDU.V1TRAP
				|| in.getPosition() != end || end != message.length)
			throw new IOException("not one SNMPv1 trap message");
	}

	public OID getEnterpriseID() {
		return pdu.getEnterprise();
	}

	public int getGenericTrap() {
		return pdu.getGenericTrap();
	}

	public int getSpecificTrap() {
		return pdu.getSpecificTrap();
	}

	public String getAgentAddr() {
		return pdu.getAgentAddress().getInetAddress().getHostAddress();
	}
}

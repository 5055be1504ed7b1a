/* Replacement for the SNMP library ni.snmplib, which no registry serves; snmp4j does the SNMP work. */
package ni.snmplib;

import org.snmp4j.PDU;
import org.snmp4j.smi.VariableBinding;

public class SnmpPayloadRespBase {
	private final PDU pdu;

	SnmpPayloadRespBase(PDU pdu) {
		this.pdu = pdu;
	}

	public int getErrorIndex() {
		return pdu.getErrorIndex();
	}

	public int getErrorStatus() {
		return pdu.getErrorStatus();
	}

	public int getVariableNumber() {
		return pdu.size();
	}

	public VariableBinding getVariable(int index) {
		return pdu.get(index);
	}
}

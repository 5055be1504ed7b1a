/* Replacement for the SNMP library ni.snmplib, which no registry serves; snmp4j does the SNMP work. */
package ni.snmplib;

import java.util.ArrayList;
import java.util.List;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class SnmpPayloadReqBase {
	final List<VariableBinding> variables = new ArrayList<>();

	public void addVar(OID oid) {
		variables.add(new VariableBinding(oid));
	}
}

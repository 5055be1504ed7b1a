/* Replacement for the SNMP library ni.snmplib, which no registry serves; snmp4j does the SNMP work. */
package ni.snmplib;

public interface SnmpGetResponseListener {
	void onResponse(SnmpPayloadRespBase response, SnmpTransmitCtx ctx);
}

/* Replacement for the SNMP library ni.snmplib, which no registry serves; snmp4j does the SNMP work. */
package ni.snmplib;

/** What a listener gets beside the response: the caller's object and the error, if any. */
public class SnmpTransmitCtx {
	public Object userObj;
	public Exception error;
}

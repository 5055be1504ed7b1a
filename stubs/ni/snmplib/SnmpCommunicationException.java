/* Replacement for the SNMP library ni.snmplib, which no registry serves; snmp4j does the SNMP work. */
package ni.snmplib;

public class SnmpCommunicationException extends Exception {
	public enum SnmpCommunicationExceptionReason {
		TIME_OUT, TRANSPORT_ERROR
	}

	private final SnmpCommunicationExceptionReason reason;

	public SnmpCommunicationException(SnmpCommunicationExceptionReason reason, String message) {
		super(message);
		this.reason = reason;
	}

	public SnmpCommunicationExceptionReason getReason() {
		return reason;
	}
}

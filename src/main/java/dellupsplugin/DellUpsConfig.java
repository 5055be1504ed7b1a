package dellupsplugin;

import org.snmp4j.smi.OID;

/**
 * OIDs shared by the UPS plugins: the identity group of the UPS-MIB (RFC 1628) and the physical
 * address of the agent's interfaces (IF-MIB).
 */
public class DellUpsConfig {

	/**
	 * These are scalar objects, so a GET needs the instance suffix .0 appended. The tests'
	 * manufacturer OID 1.3.6.1.2.1.33.1.1.1.0 is an example.
	 */
	public static final OID upsIdentManufacturer = new OID(new int[] {1,3,6,1,2,1,33,1,1,1});
	public static final OID upsIdentModel = new OID(new int[] {1,3,6,1,2,1,33,1,1,2});
	public static final OID upsIdentUPSSoftwareVersion = new OID(new int[] {1,3,6,1,2,1,33,1,1,3});
	public static final OID upsIdentAgentSoftwareVersion = new OID(new int[] {1,3,6,1,2,1,33,1,1,4});
	public static final OID upsIdentName = new OID(new int[] {1,3,6,1,2,1,33,1,1,5});

	/**
	 * This is the column without an index. A GETNEXT on it returns the address of the first
	 * interface in the table.
	 */
	public static final OID ifPhysAddress = new OID(new int[] {1,3,6,1,2,1,2,2,1,6});
	/**
	 * The instances of ifPhysAddress for the first and the second interface.
	 */
	public static final OID ifPhysAddress1 = new OID(new int[] {1,3,6,1,2,1,2,2,1,6,1});
	public static final OID ifPhysAddress2 = new OID(new int[] {1,3,6,1,2,1,2,2,1,6,2});

}

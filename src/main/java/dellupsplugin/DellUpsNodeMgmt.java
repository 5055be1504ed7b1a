package dellupsplugin;

import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;

import java.util.Properties;

import ni.snmplib.SnmpBaseImpl;
import ni.snmplib.SnmpPayloadReqBase;

/**
 * Base of the UPS nodes: keeps the node properties and the identity read from the device, and
 * sets up the SNMP v1 session to it; subclasses supply connect, system info and trap parsing.
 */
public abstract class DellUpsNodeMgmt implements NodeMgmt {

	// Null until read from the device.
	public String upsIdentManufacturer;
	public String upsIdentModel;
	public String upsIdentUPSSoftwareVersion;
	public String upsIdentAgentSoftwareVersion;
	public String upsIdentName;
	public String ifPhysAddress;

	protected Properties nodeProperties;

	/**
	 * No session can be made without SNMP_ADDRESS, so a node without it is refused here.
	 */
	public DellUpsNodeMgmt(Properties nodeProperties) throws PluginIllegalArgumentException {
		// getProperty with a default of "" turns an absent address into an empty one, so blank and
		// absent are both refused.
		if (nodeProperties == null || nodeProperties.getProperty("SNMP_ADDRESS", "").isEmpty()) {
			throw new PluginIllegalArgumentException("SNMP_ADDRESS is missing");
		}
		this.nodeProperties = nodeProperties;
	}

	/**
	 * SNMP_ADDRESS is a host, or host/port; the community defaults to "public" and the timeout to
	 * the 2 seconds that the plugin properties declare.
	 */
	protected SnmpBaseImpl createSnmpSession() {
		return new SnmpBaseImpl(nodeProperties.getProperty("SNMP_ADDRESS"),
				nodeProperties.getProperty("SNMP_COMMUNITY_STRING", "public"),
				Integer.parseInt(nodeProperties.getProperty("REQUESTED_TIMEOUT", "2")));
	}

	/**
	 * Each call returns a new request, so variables added for one request never carry into the
	 * next.
	 */
	protected SnmpPayloadReqBase createSnmpReq() {
		return new SnmpPayloadReqBase();
	}
}

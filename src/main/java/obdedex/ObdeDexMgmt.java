/*
 * Serves as the plugin entry point. One shared instance gives the host the property descriptors
 * and capabilities from EmersonUpsConfig and builds a node manager for each node. The static init
 * and fina pair starts and stops the SNMP library once, guarded by a shared flag.
 */
package obdedex;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.ServerMgmt;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;

import java.util.Properties;

import ni.snmplib.SnmpBaseImpl;

public class ObdeDexMgmt implements PluginMgmt {
	private static final ObdeDexMgmt instance = new ObdeDexMgmt();

	/**
	 * True between a successful init and the next fina; it keeps repeated calls from
	 * reinitializing or finalizing twice.
	 */
	static boolean SnmpInitialized = false;

	public static void init() throws Exception {
		if (!SnmpInitialized) {
			try {
				SnmpBaseImpl.init();
				SnmpInitialized = true;
			} catch (Exception e) {
				PluginLogger.error("faile to initialize SNMP :" + e.getMessage());
				// The flag stays false after a failure, so the next init call tries again.
				throw e;
			}
		}
	}

	public static void fina() throws Exception {
		if (SnmpInitialized) {
			SnmpBaseImpl.fina();
			SnmpInitialized = false;
		}
	}

	public static ObdeDexMgmt getInstance() {
		return instance;
	}

	public PropertyEx[] getPluginProperties() {

		return EmersonUpsConfig.EmersonUpsProperties;
	}

	public NodeCapabilities getPluginCapabilities() {

		return EmersonUpsConfig.pluginCapability;
	}

	/**
	 * Builds a new node manager on every call; nothing is cached per node.
	 */
	public NodeMgmt getNodeMgmtInstance(Properties nodeProperties)
			throws PluginIllegalArgumentException,
			PluginInitializationException {
		return new EmersonUpsNodeMgmt(nodeProperties);
	}

	public ServerMgmt getServerMgmtInstance(Properties serverProperties) throws PluginIllegalArgumentException,
			PluginInitializationException {
		return null;
	}

}

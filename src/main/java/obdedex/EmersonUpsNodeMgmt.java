/*
 * Manages one networked UPS over SNMP for the plugin host. connect queries identity and interface
 * variables, and getNodeSysInfo either sends a further query or answers from identity fields held
 * by the inherited base class. Both report only through the supplied NodeCommEventHandler, from
 * callback classes, and never return a result. parsePlatformEvent turns a raw SNMP trap into a
 * typed PlatformEventData, or null. Session creation, request building and the cached identity
 * fields come from DellUpsNodeMgmt, and the trap OIDs and codes come from EmersonUpsConfig.
 */
package obdedex;

import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.PlatformEventData;
import com.intel.dcm.intf.plugin.helpers.SeverityLevel;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import dellupsplugin.CallbackContext;
import dellupsplugin.DellUpsConfig;
import dellupsplugin.DellUpsNodeMgmt;

import java.net.InetAddress;
import java.util.Date;
import java.util.Properties;

import ni.snmplib.SnmpBaseImpl;
import ni.snmplib.SnmpPayloadReqBase;
import ni.snmplib.SnmpTrapParser;

import org.snmp4j.smi.OID;

public class EmersonUpsNodeMgmt  extends DellUpsNodeMgmt {

	/**
	 * Adds no setup of its own; all node state is built by the base constructor from these
	 * properties.
	 */
	public EmersonUpsNodeMgmt(Properties nodeProperties) throws PluginIllegalArgumentException {
		super(nodeProperties);
	}

	/**
	 * Starts an asynchronous identity query and returns at once; the answer reaches nceh later,
	 * from EmersonConnectCallback.
	 */
	public void connect(NodeCommEventHandler nceh)
			throws PluginIllegalArgumentException,
			PluginInitializationException {
		// A null handler is thrown rather than reported, because there would be nowhere to send
		// the failure.
		if (nceh == null) {
			throw new PluginIllegalArgumentException();
		}
		SnmpBaseImpl snmp = null;
		SnmpPayloadReqBase snmpreq = null;

		try {
			snmp = createSnmpSession();
			snmpreq = createSnmpReq();
			// The context carries both the caller's handler and this node, so the callback can
			// reach both when the reply arrives.
			EmersonCallbackContext context = new EmersonCallbackContext();
			context.callerCallback = nceh;
			context.node = this;
			// All six variables go out in one request. With GETNEXT the agent answers each listed
			// OID with the variable that follows it in lexical order, not with the OID itself.
			snmpreq.addVar(DellUpsConfig.upsIdentManufacturer);
			snmpreq.addVar(DellUpsConfig.upsIdentUPSSoftwareVersion);
			snmpreq.addVar(DellUpsConfig.upsIdentModel);
			snmpreq.addVar(DellUpsConfig.upsIdentAgentSoftwareVersion);
			snmpreq.addVar(DellUpsConfig.upsIdentName);
			snmpreq.addVar(DellUpsConfig.ifPhysAddress);
			snmp.asynGetNext(snmpreq, new EmersonConnectCallback(), context);
		} catch (Exception e) {
			// Any failure while building or sending the request goes to the handler with null
			// data. Such a failure never escapes as PluginInitializationException.
			nceh.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
		}
	}

	/**
	 * Answers from cached identity when the MAC address is known, and otherwise sends a query and
	 * answers through the callback.
	 */
	public void getNodeSysInfo(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
		if (nceh == null) {
			throw new PluginIllegalArgumentException();
		}

		// A null MAC address means the cached identity is incomplete, so a single exact GET is
		// sent instead of answering now.
		if (ifPhysAddress == null) {
			SnmpBaseImpl snmp = null;
			SnmpPayloadReqBase snmpreq = null;

			try {
				snmp = createSnmpSession();
				snmpreq = createSnmpReq();
				// A plain CallbackContext is used here, unlike the connect path, and
				// EmersonUpsGetSysInfoCallback receives it.
				CallbackContext context = new CallbackContext();
				context.callerCallback = nceh;
				context.node = this;
				// This is ifPhysAddress1 rather than the ifPhysAddress used by connect, and it is
				// fetched with GET, so the exact OID is read.
				snmpreq.addVar(DellUpsConfig.ifPhysAddress1);
				snmp.asynGet(snmpreq, new EmersonUpsGetSysInfoCallback(), context);
			} catch (Exception e) {
				nceh.handleEvent(null, new PluginOperationFailedException(e.getMessage()));
			}
		} else {
			// On this path the handler runs on the caller's thread, before getNodeSysInfo returns.
			NodeSysInfo info = new NodeSysInfo();
			info.nodeDesc = upsIdentModel;
			info.nodeFirmwareVer = upsIdentUPSSoftwareVersion;
			info.nodeMacAddress = ifPhysAddress;
			// The MAC address also serves as the platform id, so both fields always match.
			info.nodePlatformId = ifPhysAddress;
			// For example, a model of "GXT" gives the vendor prefix, then "GXT", then " UPS". A
			// null model would appear as the text "null".
			info.deviceModel = "Emerson " + upsIdentModel + " UPS";
			info.deviceType = "UPS";

			nceh.handleEvent(info, null);
		}
	}

	/**
	 * Returns null for any trap it does not map, and also when parsing fails; only a null input
	 * throws.
	 */
	public PlatformEventData parsePlatformEvent(byte[] rawEvent) throws PluginIllegalArgumentException {
		if (rawEvent == null)
			throw new PluginIllegalArgumentException("rawEvent is null");

		// trap from EMS ups
		try {
			// Parsing malformed bytes can throw, and that exception is swallowed by the catch
			// below.
			SnmpTrapParser parse = new SnmpTrapParser(rawEvent);
			OID enterprise = parse.getEnterpriseID();
			int trap = parse.getGenericTrap();
			int specTrap = parse.getSpecificTrap();
			// Every branch also requires the generic trap to equal the enterprise-specific code,
			// so standard generic traps always yield null.
			if (enterprise.equals(EmersonUpsConfig.upsEnterpriseAlarm) && trap == EmersonUpsConfig.upsEnterpriseSpecificTrap) {
				// The specific-trap codes under the alarm enterprise OID map to capability types
				// with mixed severities.
				switch (specTrap) {
				case EmersonUpsConfig.upsAlarmBadBattery: {
					// The timestamp is the moment of parsing, not a time carried in the trap. The
					// agent address string is resolved with InetAddress.getByName, which makes no
					// lookup for a literal IP but may query DNS for a host name.
					PlatformEventData event = new PlatformEventData(NodeCapabilityType.BAD_BATTERY_EVENT, new Date(),
							SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()), "Bad battery alarm");
					return event;
				}
				// Low battery is only a WARNING from this group, while the condition and event
				// groups report the same type as ERROR.
				case EmersonUpsConfig.upsAlarmLowBattery: {
					PlatformEventData event = new PlatformEventData(NodeCapabilityType.LOW_BATTERY_EVENT, new Date(),
							SeverityLevel.WARNING, InetAddress.getByName(parse.getAgentAddr()), "Low battery alarm");
					return event;
				}
				case EmersonUpsConfig.upsAlarmBadTemperature: {
					PlatformEventData event = new PlatformEventData(NodeCapabilityType.BAD_TEMPERATURE_EVENT,
							new Date(), SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()),
							"Bad temperature alarm");
					return event;
				}
				case EmersonUpsConfig.upsAlarmBadInput: {
					PlatformEventData event = new PlatformEventData(NodeCapabilityType.BAD_INPUT_EVENT, new Date(),
							SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()), "Bad input alarm");
					return event;
				}
				case EmersonUpsConfig.upsAlarmBadOutput: {
					PlatformEventData event = new PlatformEventData(NodeCapabilityType.BAD_OUTPUT_EVENT, new Date(),
							SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()), "Bad output alarm");
					return event;
				}
				case EmersonUpsConfig.upsAlarmOverLoad: {
					PlatformEventData event = new PlatformEventData(NodeCapabilityType.OVERLOAD_EVENT, new Date(),
							SeverityLevel.WARNING, InetAddress.getByName(parse.getAgentAddr()), "Overload alarm");
					return event;
				}
				// On bypass is INFORMATIVE here, but ERROR when it comes from the load-transfer
				// trap or the event group.
				case EmersonUpsConfig.upsAlarmOnBypass: {
					PlatformEventData event = new PlatformEventData(NodeCapabilityType.ON_BYPASS_EVENT, new Date(),
							SeverityLevel.INFORMATIVE, InetAddress.getByName(parse.getAgentAddr()), "On bypass alarm");
					return event;
				}
				case EmersonUpsConfig.upsAlarmBadBypass: {
					PlatformEventData event = new PlatformEventData(NodeCapabilityType.BAD_BYPASS_EVENT, new Date(),
							SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()), "Bad bypass alarm");
					return event;
				}
				}
			} else if (enterprise.equals(EmersonUpsConfig.upsEnterpriseLgpAgent) && trap == EmersonUpsConfig.upsEnterpriseSpecificTrap) {
				// The agent group maps only the lost-communication code; any other specific code
				// under this enterprise ends at the null return.
				switch (specTrap) {
				case EmersonUpsConfig.upsLgpAgentCommunicationLost: {
					PlatformEventData event = new PlatformEventData(NodeCapabilityType.COMMUNICATION_LOST_EVENT,
							new Date(), SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()),
							"Device communication lost event");
					return event;
				}
				}
			} else if (enterprise.equals(EmersonUpsConfig.upsEnterpriseLgpCondition) && trap == EmersonUpsConfig.upsEnterpriseSpecificTrap) {
				// Under the condition group, both the shutdown and bypass-voltage codes map to
				// ERROR events, the bypass one as BAD_BYPASS_EVENT.
				switch (specTrap) {
				case EmersonUpsConfig.upsLgpShutdownPending: {
					PlatformEventData event = new PlatformEventData(NodeCapabilityType.UPS_SHUTDOWN_EVENT, new Date(),
							SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()), "Shutdown pending");
					return event;
				}
				case EmersonUpsConfig.upsLgpBypassVoltageUnqualified: {
					PlatformEventData event = new PlatformEventData(NodeCapabilityType.BAD_BYPASS_EVENT, new Date(),
							SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()),
							"Bypass voltage unqualified");
					return event;
				}
				case EmersonUpsConfig.upsLgpConditionLowBattery: {
					PlatformEventData event = new PlatformEventData(NodeCapabilityType.LOW_BATTERY_EVENT, new Date(),
							SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()), "Low battery warning");
					return event;
				}
				case EmersonUpsConfig.upsLgpConditionBatteryTestFailed: {
					PlatformEventData event = new PlatformEventData(NodeCapabilityType.BAD_BATTERY_EVENT, new Date(),
							SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()), "Battery test failed");
					return event;
				}
				}
			} else if (enterprise.equals(EmersonUpsConfig.upsLgpLoadTransferredToBypass) && trap == EmersonUpsConfig.upsEnterpriseSpecificTrap
					&& specTrap == EmersonUpsConfig.upsLgpLoadTransferredToBypassSpec) {
				// From here on, most branches match one enterprise OID together with one specific
				// code, rather than switching over a group.
				PlatformEventData event = new PlatformEventData(NodeCapabilityType.ON_BYPASS_EVENT, new Date(),
						SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()), "Load transfered to bypass");
				return event;
			} else if (enterprise.equals(EmersonUpsConfig.upsLgpOutputToLoadOverVoltage) && trap == EmersonUpsConfig.upsEnterpriseSpecificTrap
					&& specTrap == EmersonUpsConfig.upsLgpOutputToLoadOverVoltageSpec) {
				PlatformEventData event = new PlatformEventData(NodeCapabilityType.BAD_OUTPUT_EVENT, new Date(),
						SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()), "Output to load over voltage");
				return event;
			} else if (enterprise.equals(EmersonUpsConfig.upsLgpOutputToLoadUnderVoltage) && trap == EmersonUpsConfig.upsEnterpriseSpecificTrap
					&& specTrap == EmersonUpsConfig.upsLgpOutputToLoadUnderVoltageSpec) {
				PlatformEventData event = new PlatformEventData(NodeCapabilityType.BAD_OUTPUT_EVENT, new Date(),
						SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()),
						"Output to load under voltage");
				return event;
			} else if (enterprise.equals(EmersonUpsConfig.upsLgpInputOverVoltage) && trap == EmersonUpsConfig.upsEnterpriseSpecificTrap
					&& specTrap == EmersonUpsConfig.upsLgpInputOverVoltageSpec) {
				PlatformEventData event = new PlatformEventData(NodeCapabilityType.BAD_INPUT_EVENT, new Date(),
						SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()), "Input over voltage");
				return event;
			} else if (enterprise.equals(EmersonUpsConfig.upsLgpInputUnderVoltage) && trap == EmersonUpsConfig.upsEnterpriseSpecificTrap
					&& specTrap == EmersonUpsConfig.upsLgpInputUnderVoltageSpec) {
				PlatformEventData event = new PlatformEventData(NodeCapabilityType.BAD_INPUT_EVENT, new Date(),
						SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()), "Input under voltage");
				return event;
			} else if (enterprise.equals(EmersonUpsConfig.upsLgpInputFrequencyDeviation) && trap == EmersonUpsConfig.upsEnterpriseSpecificTrap
					&& specTrap == EmersonUpsConfig.upsLgpInputFrequencyDeviationSpec) {
				PlatformEventData event = new PlatformEventData(NodeCapabilityType.BAD_INPUT_EVENT, new Date(),
						SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()), "Input frequency deviation");
				return event;
			} else if (enterprise.equals(EmersonUpsConfig.upsLgpOutputToLoadOverload) && trap == EmersonUpsConfig.upsEnterpriseSpecificTrap
					&& specTrap == EmersonUpsConfig.upsLgpOutputToLoadOverloadSpec) {
				PlatformEventData event = new PlatformEventData(NodeCapabilityType.OVERLOAD_EVENT, new Date(),
						SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()), "Out put to load overload");
				return event;
			} else if (enterprise.equals(EmersonUpsConfig.upsLgpSystemOverTemp) && trap == EmersonUpsConfig.upsEnterpriseSpecificTrap
					&& specTrap == EmersonUpsConfig.upsLgpSystemOverTempSpec) {
				PlatformEventData event = new PlatformEventData(NodeCapabilityType.BAD_TEMPERATURE_EVENT, new Date(),
						SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()), "System over temperature");
				return event;
			} else if (enterprise.equals(EmersonUpsConfig.upsLgpBatteryOverTemp) && trap == EmersonUpsConfig.upsEnterpriseSpecificTrap
					&& specTrap == EmersonUpsConfig.upsLgpBatteryOverTempSpec) {
				PlatformEventData event = new PlatformEventData(NodeCapabilityType.BAD_TEMPERATURE_EVENT, new Date(),
						SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()), "Battery over temperature");
				return event;
			} else if (enterprise.equals(EmersonUpsConfig.upsEnterpriseLgpEvent) && trap == EmersonUpsConfig.upsEnterpriseSpecificTrap) {
				// The event group maps four specific codes; the low-battery code gives ERROR,
				// unlike the WARNING from the alarm group.
				switch (specTrap) {
				case EmersonUpsConfig.upsLgpEventLowbattery: {
					PlatformEventData event = new PlatformEventData(NodeCapabilityType.LOW_BATTERY_EVENT, new Date(),
							SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()), "Low battery event");
					return event;
				}
				case EmersonUpsConfig.upsLgpEventLoadTransferredToBypass: {
					PlatformEventData event = new PlatformEventData(NodeCapabilityType.ON_BYPASS_EVENT, new Date(),
							SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()),
							"Load transfered to bypass event");
					return event;
				}
				case EmersonUpsConfig.upsLgpEventBatteryTestFailed: {
					PlatformEventData event = new PlatformEventData(NodeCapabilityType.BAD_BATTERY_EVENT, new Date(),
							SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()), "Batery test failed event");
					return event;
				}
				case EmersonUpsConfig.upsLgpEventOutputOverload: {
					PlatformEventData event = new PlatformEventData(NodeCapabilityType.OVERLOAD_EVENT, new Date(),
							SeverityLevel.ERROR, InetAddress.getByName(parse.getAgentAddr()), "Out put overload event");
					return event;
				}
				}
			}

			// This is also reached when an enterprise OID matched a group but its specific code
			// was not listed, because the else-if chain stops at the first enterprise match and
			// later branches are never tried.
			return null;
		} catch (Exception e) {
		}
		// This is reached only after an exception was swallowed, so the caller cannot tell a
		// malformed trap from an unmapped one.
		return null;
	}
}

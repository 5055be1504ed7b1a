/*
 * Holds the static configuration of the UPS plugin. It defines the node property schema with its
 * access and validation options, the capability set advertised to the host, and the trap OIDs and
 * specific codes used to recognise alarms. Identity OIDs that the connect callback matches
 * against, such as the model and name OIDs, are inherited from the parent configuration class and
 * reached through this subclass. All members are static, so every node the plugin manages shares
 * these values.
 */
package obdedex;

import com.intel.dcm.intf.plugin.helpers.EntityProperty;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.Option;
import com.intel.dcm.intf.plugin.helpers.OptionType;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;

import dellupsplugin.DellUpsConfig;

import org.snmp4j.smi.OID;

/**
 * Extending the parent configuration lets callers read inherited OID constants through this class
 * alongside the values added here.
 */
public class EmersonUpsConfig extends DellUpsConfig {

	/**
	 * These are aliases for the host's capability types; only those added in the static block
	 * below are advertised.
	 */
	public static final NodeCapabilityType instantData = NodeCapabilityType.REAL_TIME_MONITORING;
	public static final NodeCapabilityType  badBatteryEvent  = NodeCapabilityType.BAD_BATTERY_EVENT;
	public static final NodeCapabilityType  lowBatteryEvent  = NodeCapabilityType.LOW_BATTERY_EVENT;
	public static final NodeCapabilityType  badTemperatureEvent  = NodeCapabilityType.BAD_TEMPERATURE_EVENT;
	public static final NodeCapabilityType  badInputEvent = NodeCapabilityType.BAD_INPUT_EVENT;
	public static final NodeCapabilityType  badOutputEvent = NodeCapabilityType.BAD_OUTPUT_EVENT;
	public static final NodeCapabilityType  overloadEvent = NodeCapabilityType.OVERLOAD_EVENT;
	public static final NodeCapabilityType  onBypassEvent = NodeCapabilityType.ON_BYPASS_EVENT;
	public static final NodeCapabilityType  badBypassEvent = NodeCapabilityType.BAD_BYPASS_EVENT;
	public static final NodeCapabilityType  upsShutdownEvent = NodeCapabilityType.UPS_SHUTDOWN_EVENT;
	public static final NodeCapabilityType chargeFailureEvent = NodeCapabilityType.CHARGE_FAILURE_EVENT;
	public static final NodeCapabilityType fanFailureEvent = NodeCapabilityType.FAN_FAILURE_EVENT;//not supported
	public static final NodeCapabilityType communicationLostEvent = NodeCapabilityType.COMMUNICATION_LOST_EVENT;

	/**
	 * Each entry names a node property and its constraints, and an empty Option array attaches
	 * none. SNMP_ADDRESS and SNMP_PROTOCOL are mandatory, and the protocol selection offers only
	 * V1. PLATFORM_ID is write-once and unique; the system-info callback fills it with the MAC
	 * address. REQUESTED_TIMEOUT defaults to "2" and stays writable, while the remaining
	 * descriptive properties are read-only.
	 */
	public static final PropertyEx[] EmersonUpsProperties = new PropertyEx[] {
			new PropertyEx("SNMP_COMMUNITY_STRING", new Option[] {}),
			new PropertyEx("SNMP_USER", new Option[] {}),
			new PropertyEx("SNMP_ADDRESS", new Option[] {
					new Option(OptionType.MANDATORY, "True") }),
			new PropertyEx("SNMP_PROTOCOL", new Option[] {
					new Option(OptionType.MANDATORY, "True"), new Option(OptionType.SELECTION, "V1")}),
			new PropertyEx("PLATFORM_ID", new Option[] {
					new Option(OptionType.ACCESS_MODE, "WRITE_ONCE"), new Option(OptionType.UNIQUE, "True") }),
			new PropertyEx("DEVICE_TYPE", new Option[] {
					new Option(OptionType.ACCESS_MODE, "READ_ONLY"), new Option(OptionType.DEFAULT, "UPS") }),
			new PropertyEx("DEVICE_MODEL", new Option[] {
					new Option(OptionType.ACCESS_MODE, "READ_ONLY"), new Option(OptionType.DEFAULT, "Unknown")}),
			new PropertyEx("REQUESTED_TIMEOUT", new Option[] {
					new Option(OptionType.ACCESS_MODE, "READ_WRITE"), new Option(OptionType.DEFAULT, "2")}),
			new PropertyEx(EntityProperty.NODE_IDRAC_TYPE.toString(), new Option[] {
					new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),
			new PropertyEx(EntityProperty.BLADE_FORM_FACTOR.toString(), new Option[] {
					new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),
			new PropertyEx(EntityProperty.ASSET_TAG.toString(), new Option[] {
					new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),
			new PropertyEx(EntityProperty.MGMT_CONSOLE_URL.toString(), new Option[] {
					new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),
			new PropertyEx(EntityProperty.IDRAC_TAG.toString(), new Option[] {
					new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),
			new PropertyEx(EntityProperty.FIRMWARE_VERSION.toString(), new Option[] {
					new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),
			new PropertyEx(EntityProperty.MGMT_PROCESSOR_TYPE.toString(), new Option[] {
					new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),
			new PropertyEx(EntityProperty.BMC_GUID.toString(), new Option[] {
					new Option(OptionType.ACCESS_MODE, "READ_ONLY")}) };

	/**
	 * The static block below populates this when the class initializes, so any reader sees the
	 * complete set.
	 */
	public static NodeCapabilities pluginCapability = new NodeCapabilities();
	static {
		pluginCapability.addCapability(instantData);
		pluginCapability.addCapability(badBatteryEvent);
		pluginCapability.addCapability(lowBatteryEvent);
		pluginCapability.addCapability(badTemperatureEvent);
		pluginCapability.addCapability(badInputEvent);
		pluginCapability.addCapability(badOutputEvent);
		pluginCapability.addCapability(overloadEvent);
		pluginCapability.addCapability(onBypassEvent);
		pluginCapability.addCapability(badBypassEvent);
		pluginCapability.addCapability(upsShutdownEvent);
		pluginCapability.addCapability(communicationLostEvent);

	}

	/**
	 * This matches the SNMPv1 generic-trap code for enterprise-specific traps, and the alarm codes
	 * that follow are grouped with upsEnterpriseAlarm.
	 */
	public static final int upsEnterpriseSpecificTrap  = 6;
	public static final OID upsEnterpriseAlarm = new OID(new int[] {1,3,6,1,2,1,33,1,6,3});	//alarm, trap type 6
	/**
	 * The codes are not consecutive (1, 3, then 5 to 10), so they cannot serve as array indexes or
	 * loop bounds.
	 */
	public static final int upsAlarmBadBattery  = 1;
	public static final int upsAlarmLowBattery  = 3;
	public static final int upsAlarmBadTemperature  = 5;
	public static final int upsAlarmBadInput = 6;
	public static final int upsAlarmBadOutput  = 7;
	public static final int upsAlarmOverLoad = 8;
	public static final int upsAlarmOnBypass  = 9;
	public static final int upsAlarmBadBypass = 10;

	/**
	 * Each enterprise OID is followed by the specific codes that belong with it.
	 */
	public static final OID upsEnterpriseLgpAgent = new OID(new int[] {1,3,6,1,4,1,476,1,42,2,3,0});
	public static final int upsLgpAgentCommunicationLost  = 1;

	/**
	 * The per-condition OIDs below extend this prefix by one arc, for example 33 for load
	 * transferred to bypass, so a prefix test against this OID matches all of them.
	 */
	public static final OID upsEnterpriseLgpCondition = new OID(new int[] {1,3,6,1,4,1,476,1,42,3,2,1});
	public static final int upsLgpConditionBatteryTestFailed = 119;
	public static final int upsLgpConditionLowBattery = 117;
	public static final int upsLgpShutdownPending = 75;
	

	public static final int upsLgpBypassVoltageUnqualified = 77;
	
	
	/**
	 * Each condition OID is paired with a Spec constant, and the OID and Spec value together
	 * identify one condition.
	 */
	public static final OID upsLgpLoadTransferredToBypass = new OID(new int[] {1,3,6,1,4,1,476,1,42,3,2,1,33});
	public static final int upsLgpLoadTransferredToBypassSpec = 5;
	
	/**
	 * This shares arc 38 with the input over-voltage entry below, and the under-voltage pair
	 * likewise shares arc 39. Only the Spec value tells them apart: 3 for output against 4 for
	 * input over-voltage, and 3 against 6 for under-voltage.
	 */
	public static final OID upsLgpOutputToLoadOverVoltage = new OID(new int[] {1,3,6,1,4,1,476,1,42,3,2,1,38});
	public static final int upsLgpOutputToLoadOverVoltageSpec = 3;
	public static final OID upsLgpOutputToLoadUnderVoltage = new OID(new int[] {1,3,6,1,4,1,476,1,42,3,2,1,39});
	public static final int upsLgpOutputToLoadUnderVoltageSpec = 3;

	public static final OID upsLgpInputOverVoltage = new OID(new int[] {1,3,6,1,4,1,476,1,42,3,2,1,38});
	public static final int upsLgpInputOverVoltageSpec = 4;
	public static final OID upsLgpInputUnderVoltage = new OID(new int[] {1,3,6,1,4,1,476,1,42,3,2,1,39});
	public static final int upsLgpInputUnderVoltageSpec = 6;
	
	public static final OID upsLgpInputFrequencyDeviation = new OID(new int[] {1,3,6,1,4,1,476,1,42,3,2,1,52});
	public static final int upsLgpInputFrequencyDeviationSpec = 3;
	
	public static final OID upsLgpOutputToLoadOverload = new OID(new int[] {1,3,6,1,4,1,476,1,42,3,2,1,40});
	public static final int upsLgpOutputToLoadOverloadSpec = 6;
	
	/**
	 * System and battery over-temperature share arc 59, and the Spec values 3 and 5 distinguish
	 * them.
	 */
	public static final OID upsLgpSystemOverTemp = new OID(new int[] {1,3,6,1,4,1,476,1,42,3,2,1,59});
	public static final int upsLgpSystemOverTempSpec = 3;
	public static final OID upsLgpBatteryOverTemp = new OID(new int[] {1,3,6,1,4,1,476,1,42,3,2,1,59});
	public static final int upsLgpBatteryOverTempSpec = 5;
	
	/**
	 * Event codes under this OID use their own numbering. For example, low battery is 117 as a
	 * condition but 3 as an event, so the two tables must not be mixed.
	 */
	public static final OID upsEnterpriseLgpEvent = new OID(new int[] {1,3,6,1,4,1,476,1,42,3,3,0});
	public static final int upsLgpEventLowbattery = 3;
	public static final int upsLgpEventLoadTransferredToBypass = 4;
	public static final int upsLgpEventBatteryTestFailed = 6;
	public static final int upsLgpEventOutputOverload = 7;

}

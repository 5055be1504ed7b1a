/* Stand-in for the host program's plugin API, which no registry serves. */
package com.intel.dcm.intf.plugin.helpers;

public enum EntityProperty {
	NODE_IDRAC_TYPE, BLADE_FORM_FACTOR, ASSET_TAG, MGMT_CONSOLE_URL, IDRAC_TAG, FIRMWARE_VERSION, MGMT_PROCESSOR_TYPE,
	BMC_GUID
}

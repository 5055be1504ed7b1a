/* Stand-in for the host program's plugin API, which no registry serves. */
package com.intel.dcm.intf.plugin.helpers;

public class NodeSysInfo {
	public String nodeDesc;
	public String nodeFirmwareVer;
	public String nodeMacAddress;
	public String nodePlatformId;
	public String deviceModel;
	public String deviceType;
}

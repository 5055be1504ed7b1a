/* Stand-in for the host program's plugin API, which no registry serves. */
package com.intel.dcm.intf.plugin.helpers;

import java.util.ArrayList;
import java.util.List;

public class NodeCapabilities {
	private final List<NodeCapabilityType> capabilities = new ArrayList<>();

	public void addCapability(NodeCapabilityType capability) {
		capabilities.add(capability);
	}

	public List<NodeCapabilityType> getCapabilities() {
		return capabilities;
	}
}

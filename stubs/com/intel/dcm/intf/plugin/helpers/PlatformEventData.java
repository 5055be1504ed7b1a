/* Stand-in for the host program's plugin API, which no registry serves. */
package com.intel.dcm.intf.plugin.helpers;

import java.net.InetAddress;
import java.util.Date;

public class PlatformEventData {
	public final NodeCapabilityType type;
	public final Date time;
	public final SeverityLevel severity;
	public final InetAddress address;
	public final String message;

	public PlatformEventData(NodeCapabilityType type, Date time, SeverityLevel severity, InetAddress address,
			String message) {
		this.type = type;
		this.time = time;
		this.severity = severity;
		this.address = address;
		this.message = message;
	}
}

/* Stand-in for the host program's plugin API, which no registry serves. */
package com.intel.dcm.intf.plugin.helpers;

public class Option {
	public final OptionType type;
	public final String value;

	public Option(OptionType type, String value) {
		this.type = type;
		this.value = value;
	}
}

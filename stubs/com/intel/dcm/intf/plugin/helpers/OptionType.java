/* Stand-in for the host program's plugin API, which no registry serves. */
package com.intel.dcm.intf.plugin.helpers;

public enum OptionType {
	MANDATORY, SELECTION, ACCESS_MODE, UNIQUE, DEFAULT
}

/*
 * Boots the plugin bundle in a fresh Felix framework before each test and stops the framework
 * after it, so each test sees a newly started bundle. The tests reach the plugin only through the
 * OSGi service registry, as the host would. One test checks the capabilities and properties that
 * the registered PluginMgmt reports, then stops the bundle and checks that the service is gone.
 * The other checks that a node is refused without SNMP_ADDRESS and created once it is set.
 */
package obdedex;

import static com.intel.dcm.intf.plugin.helpers.NodeCapabilityType.*;
import static org.junit.Assert.*;

import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.Option;
import com.intel.dcm.intf.plugin.helpers.OptionType;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;

import java.io.File;
import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.launch.Framework;

import pluginhost.PluginHost;

/** The bundle job and node creation, through the bundle as the framework loads it. */
public class PluginBundleTest {
	/**
	 * A new framework per test is needed because the first test stops the plugin bundle, which
	 * would leave a shared framework with no PluginMgmt service.
	 */
	private Framework framework;

	@Before
	public void startFramework() throws Exception {
		// The reference: scheme has Felix install the compiled class directory in place, so the
		// tests run against the classes as built.
		framework = PluginHost.start("reference:" + new File("target/classes").toURI());
	}

	@After
	public void stopFramework() throws Exception {
		framework.stop();
		// Waits up to 10 seconds so the next test's framework does not start on the same storage
		// directory while this one is still stopping.
		framework.waitForStop(10000);
	}

	@Test
	public void bundleRegistersThePluginAndWithdrawsItOnStop() throws Exception {
		PluginMgmt mgmt = PluginHost.pluginMgmt(framework);
		// List equality compares order too, so the plugin must add its capabilities in exactly
		// this order.
		assertEquals(Arrays.asList(REAL_TIME_MONITORING, BAD_BATTERY_EVENT, LOW_BATTERY_EVENT, BAD_TEMPERATURE_EVENT,
				BAD_INPUT_EVENT, BAD_OUTPUT_EVENT, OVERLOAD_EVENT, ON_BYPASS_EVENT, BAD_BYPASS_EVENT, UPS_SHUTDOWN_EVENT,
				COMMUNICATION_LOST_EVENT), mgmt.getPluginCapabilities().getCapabilities());
		PropertyEx[] properties = mgmt.getPluginProperties();
		assertEquals(16, properties.length);
		// get() throws NoSuchElementException when no property is named SNMP_ADDRESS, which fails
		// the test.
		PropertyEx address = Arrays.stream(properties).filter(p -> p.name.equals("SNMP_ADDRESS")).findFirst().get();
		Option option = address.options[0];
		assertEquals(OptionType.MANDATORY, option.type);
		assertEquals("True", option.value);

		// The bundle is found by its symbolic name among all installed bundles, the system bundle
		// included.
		Bundle bundle = Arrays.stream(framework.getBundleContext().getBundles())
				.filter(b -> "obdedex".equals(b.getSymbolicName())).findFirst().get();
		bundle.stop();
		// OSGi unregisters the services of a bundle when it stops, so no PluginMgmt reference may
		// remain.
		assertNull(framework.getBundleContext().getServiceReference(PluginMgmt.class));
	}

	@Test
	public void nodeIsCreatedOnlyWithAnSnmpAddress() throws Exception {
		PluginMgmt mgmt = PluginHost.pluginMgmt(framework);
		Properties properties = new Properties();
		properties.setProperty("SNMP_COMMUNITY_STRING", "public");
		// The community string alone is not enough, so getNodeMgmtInstance must throw.
		assertThrows(PluginIllegalArgumentException.class, () -> mgmt.getNodeMgmtInstance(properties));
		properties.setProperty("SNMP_ADDRESS", "127.0.0.1");
		assertNotNull(mgmt.getNodeMgmtInstance(properties));
	}
}

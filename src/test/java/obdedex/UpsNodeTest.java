/*
 * Tests connect, system info and trap parsing of a node through the plugin bundle, which runs in
 * one Felix framework shared by the whole class. Each device test starts a UpsAgent on a free
 * loopback port and builds a node whose SNMP_ADDRESS is that host/port. PluginHost.await turns
 * each callback into a { result, error } pair. For traps, UpsAgent.sendTrap sends to a local
 * socket, and the datagram's bytes go to parsePlatformEvent.
 */
package obdedex;

import static org.junit.Assert.*;

import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.PlatformEventData;
import com.intel.dcm.intf.plugin.helpers.SeverityLevel;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.launch.Framework;
import org.snmp4j.smi.OID;

import pluginhost.PluginHost;
import upsagent.UpsAgent;

/** The device jobs of a node, through the bundle in the framework, against UPS stand-ins on loopback. */
public class UpsNodeTest {
	/**
	 * This is the .0 instance of the scalar upsIdentManufacturer. IF_PHYS_ADDRESS_1 is
	 * ifPhysAddress of the first interface.
	 */
	private static final String MANUFACTURER = "1.3.6.1.2.1.33.1.1.1.0";
	private static final String IF_PHYS_ADDRESS_1 = "1.3.6.1.2.1.2.2.1.6.1";

	private static Framework framework;
	private static PluginMgmt mgmt;

	@BeforeClass
	public static void startFramework() throws Exception {
		framework = PluginHost.start("reference:" + new File("target/classes").toURI());
		mgmt = PluginHost.pluginMgmt(framework);
	}

	@AfterClass
	public static void stopFramework() throws Exception {
		framework.stop();
		framework.waitForStop(10000);
	}

	/**
	 * Each extra property is written KEY=VALUE and split on '='. For example,
	 * "REQUESTED_TIMEOUT=1" sets REQUESTED_TIMEOUT to "1". A value holding a second '=' is cut
	 * there, and an entry with no '=' throws ArrayIndexOutOfBoundsException.
	 */
	private static NodeMgmt node(int port, String... properties) throws Exception {
		Properties nodeProperties = new Properties();
		nodeProperties.setProperty("SNMP_ADDRESS", "127.0.0.1/" + port);
		for (String property : properties)
			nodeProperties.setProperty(property.split("=")[0], property.split("=")[1]);
		return mgmt.getNodeMgmtInstance(nodeProperties);
	}

	@Test
	public void connectThenSystemInfo() throws Exception {
		// Port 0 lets the system choose a free port, which getPort then reads back.
		UpsAgent agent = new UpsAgent(0, UpsAgent.load("stubs/ups.properties"));
		try {
			NodeMgmt node = node(agent.getPort());
			assertArrayEquals(new Object[] { true, null }, PluginHost.await(node::connect));
			Object[] got = PluginHost.await(node::getNodeSysInfo);
			assertNull(got[1]);
			NodeSysInfo info = (NodeSysInfo) got[0];
			assertEquals("GXT3-1000RT120", info.nodeDesc);
			assertEquals("UPS 01.03.005", info.nodeFirmwareVer);
			// Both the MAC address and the platform id must hold the same formatted interface
			// address.
			assertEquals("00:09:F5:1A:2B:3C", info.nodeMacAddress);
			assertEquals("00:09:F5:1A:2B:3C", info.nodePlatformId);
			assertEquals("Emerson GXT3-1000RT120 UPS", info.deviceModel);
			assertEquals("UPS", info.deviceType);
		} finally {
			// Closing in finally frees the agent's UDP port even when an assertion fails.
			agent.close();
		}
	}

	@Test
	public void connectAndSystemInfoErrors() throws Exception {
		// One agent for both device errors: its GETNEXT past ifPhysAddress wraps to the manufacturer,
		// so connect still fails on the manufacturer alone.
		Properties values = UpsAgent.load("stubs/ups.properties");
		// Any manufacturer other than the expected one makes connect fail, even though the device
		// answers.
		values.setProperty(MANUFACTURER, "Acme Power");
		// Without this value, system info has no physical address to report and must fail.
		values.remove(IF_PHYS_ADDRESS_1);
		UpsAgent other = new UpsAgent(0, values);
		// This socket is bound but never answers, so requests to it time out. REQUESTED_TIMEOUT=1
		// and the zero retries that SnmpBaseImpl sets make the PluginCommunicationException arrive
		// after about one second.
		try (DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			// Index 1 of the awaited pair is the error passed to the handler.
			assertTrue(PluginHost.await(node(other.getPort())::connect)[1] instanceof PluginOperationFailedException);
			assertTrue(PluginHost.await(node(other.getPort())::getNodeSysInfo)[1] instanceof PluginOperationFailedException);
			assertTrue(PluginHost.await(node(silent.getLocalPort(), "REQUESTED_TIMEOUT=1")::connect)[1]
					instanceof PluginCommunicationException);
		} finally {
			other.close();
		}
	}

	@Test
	public void trapsBecomePlatformEvents() throws Exception {
		// This test makes no connect or system-info call, so no agent has to listen on port 161.
		NodeMgmt node = node(161);
		try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			// A lost trap then fails with SocketTimeoutException instead of hanging the test.
			socket.setSoTimeout(5000);
			// The event type depends on both the enterprise and the specific number. This
			// enterprise with specific 1 gives BAD_BATTERY_EVENT, while the same enterprise with
			// specific 2 gives null further down.
			PlatformEventData alarm = trap(node, socket, "1.3.6.1.2.1.33.1.6.3", 1);
			assertEquals(NodeCapabilityType.BAD_BATTERY_EVENT, alarm.type);
			assertEquals(SeverityLevel.ERROR, alarm.severity);
			// sendTrap sets the loopback address as the trap's agent address, and the event
			// reports that address.
			assertEquals(InetAddress.getLoopbackAddress(), alarm.address);
			assertEquals(NodeCapabilityType.UPS_SHUTDOWN_EVENT, trap(node, socket, "1.3.6.1.4.1.476.1.42.3.2.1", 75).type);
			// The same enterprise gives BAD_OUTPUT_EVENT for specific 3 and BAD_INPUT_EVENT for
			// specific 4.
			assertEquals(NodeCapabilityType.BAD_OUTPUT_EVENT, trap(node, socket, "1.3.6.1.4.1.476.1.42.3.2.1.38", 3).type);
			assertEquals(NodeCapabilityType.BAD_INPUT_EVENT, trap(node, socket, "1.3.6.1.4.1.476.1.42.3.2.1.38", 4).type);
			assertEquals(NodeCapabilityType.BAD_TEMPERATURE_EVENT, trap(node, socket, "1.3.6.1.4.1.476.1.42.3.2.1.59", 3).type);
			// Specifics 3 and 5 of this enterprise both map to BAD_TEMPERATURE_EVENT.
			assertEquals(NodeCapabilityType.BAD_TEMPERATURE_EVENT, trap(node, socket, "1.3.6.1.4.1.476.1.42.3.2.1.59", 5).type);
			assertNull(trap(node, socket, "1.3.6.1.2.1.33.1.6.3", 2));
		}
		// Bytes that are not a whole SNMPv1 trap give null rather than an exception; only a null
		// array throws.
		assertNull(node.parsePlatformEvent(new byte[] { 0x30, 0x03, 0x02, 0x01, 0x00 }));
		assertThrows(PluginIllegalArgumentException.class, () -> node.parsePlatformEvent(null));
	}

	private static PlatformEventData trap(NodeMgmt node, DatagramSocket socket, String enterprise, int specific)
			throws Exception {
		UpsAgent.sendTrap("127.0.0.1/" + socket.getLocalPort(), new OID(enterprise), specific);
		DatagramPacket packet = new DatagramPacket(new byte[65535], 65535);
		socket.receive(packet);
		// The 65535-byte buffer is cut to the datagram's length, so the parser sees exactly the
		// bytes that were sent.
		return node.parsePlatformEvent(Arrays.copyOf(packet.getData(), packet.getLength()));
	}
}

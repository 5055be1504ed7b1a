/*
 * Stand-in for the host program that loads the plugin: it boots an OSGi framework (Apache Felix)
 * with the plugin bundle, drives a node the way the host would, and hands it the traps it receives.
 */
package pluginhost;

import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.Option;
import com.intel.dcm.intf.plugin.helpers.PlatformEventData;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

public class PluginHost {

	/**
	 * Starts Felix with its storage under target/, the plugin API, the SNMP library and snmp4j's
	 * smi package exported from the class path, and the bundle at location installed and started.
	 */
	public static Framework start(String location) throws Exception {
		Map<String, String> config = new HashMap<>();
		config.put(Constants.FRAMEWORK_STORAGE, "target/felix-cache");
		config.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
		config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, "com.intel.dcm.core,com.intel.dcm.intf.plugin,"
				+ "com.intel.dcm.intf.plugin.helpers,com.intel.dcm.intf.plugin.helpers.pluginexceptions,"
				+ "ni.snmplib,org.snmp4j.smi");
		Framework framework = new Felix(config);
		framework.start();
		framework.getBundleContext().installBundle(location).start();
		return framework;
	}

	public static PluginMgmt pluginMgmt(Framework framework) {
		BundleContext context = framework.getBundleContext();
		return context.getService(context.getServiceReference(PluginMgmt.class));
	}

	/** Calls a node request and waits for the handler; returns { result, error }. */
	public static Object[] await(NodeRequest request) throws Exception {
		CompletableFuture<Object[]> done = new CompletableFuture<>();
		request.run((result, error) -> done.complete(new Object[] { result, error }));
		return done.get(30, TimeUnit.SECONDS);
	}

	public interface NodeRequest {
		void run(NodeCommEventHandler handler) throws Exception;
	}

	public static void main(String[] args) throws Exception {
		Framework framework = start(new File("target/emerson-ups-plugin.jar").toURI().toString());
		PluginMgmt mgmt = pluginMgmt(framework);
		for (PropertyEx property : mgmt.getPluginProperties()) {
			StringBuilder line = new StringBuilder("property " + property.name);
			for (Option option : property.options)
				line.append(" ").append(option.type).append("=").append(option.value);
			System.out.println(line);
		}
		for (NodeCapabilityType capability : mgmt.getPluginCapabilities().getCapabilities())
			System.out.println("capability " + capability);

		Properties properties = new Properties();
		for (String arg : args)
			properties.setProperty(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
		NodeMgmt node = null;
		try {
			node = mgmt.getNodeMgmtInstance(properties);
			Object[] connected = await(node::connect);
			System.out.println("connect: " + (connected[1] == null ? connected[0] : error((Exception) connected[1])));
			Object[] got = await(node::getNodeSysInfo);
			if (got[1] != null) {
				System.out.println("system info: " + error((Exception) got[1]));
			} else {
				NodeSysInfo info = (NodeSysInfo) got[0];
				System.out.println("system info: nodeDesc=" + info.nodeDesc + " nodeFirmwareVer=" + info.nodeFirmwareVer
						+ " nodeMacAddress=" + info.nodeMacAddress + " nodePlatformId=" + info.nodePlatformId
						+ " deviceModel=" + info.deviceModel + " deviceType=" + info.deviceType);
			}
		} catch (Exception e) {
			System.out.println(error(e));
		}

		DatagramSocket socket = new DatagramSocket(Integer.parseInt(properties.getProperty("TRAP_PORT", "162")));
		NodeMgmt receiver = node;
		Thread traps = new Thread(() -> {
			byte[] buffer = new byte[65535];
			while (!socket.isClosed()) {
				try {
					DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
					socket.receive(packet);
					PlatformEventData event = receiver
							.parsePlatformEvent(Arrays.copyOf(packet.getData(), packet.getLength()));
					System.out.println(event == null ? "trap not recognised"
							: "event " + event.type + " " + event.severity + " from " + event.address.getHostAddress()
									+ ": " + event.message);
				} catch (Exception e) {
					if (!socket.isClosed())
						System.out.println(error(e));
				}
			}
		});
		traps.start();
		System.out.println("listening for traps on port " + socket.getLocalPort() + "; close standard input to stop");
		while (System.in.read() >= 0)
			;
		socket.close();
		traps.join();
		// Stopping the framework stops the bundle first, so Activator.stop runs.
		framework.stop();
		framework.waitForStop(0);
	}

	private static String error(Exception e) {
		return e.getClass().getName() + ": " + e.getMessage();
	}
}

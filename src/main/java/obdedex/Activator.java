package obdedex;

import com.intel.dcm.intf.plugin.PluginMgmt;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class Activator implements BundleActivator
{
	private ServiceRegistration reg;

	// OSGi call on start of the bundle
	public void start(BundleContext context) throws Exception
	{
		// The plugin singleton is set up before it is registered, so no consumer of the service
		// sees it uninitialized.
		ObdeDexMgmt.init();

		reg = context.registerService(PluginMgmt.class.getName(), ObdeDexMgmt.getInstance(), null);

	}

	// OSGi call on stop of the bundle
	public void stop(BundleContext context) throws Exception
	{
		// The plugin is finalized before the registration is withdrawn, the reverse of the order
		// in start.
		ObdeDexMgmt.fina();

		reg.unregister();
	}

}

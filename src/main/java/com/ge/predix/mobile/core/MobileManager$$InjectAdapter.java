/*
 * Builds and fills MobileManager instances for Dagger's object graph. The linker first calls
 * attach, which looks up one binding for each injected field by its key string. getDependencies
 * then reports all ten as members-injection dependencies, because MobileManager receives them
 * through fields, not constructor arguments. get creates the object with the public no-argument
 * constructor and hands it to injectMembers, which copies each binding's value into the matching
 * field. attach has to run before get or injectMembers, because until then every binding field is
 * null.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.serviceFoundation.ServiceRouter;
import com.ge.predix.mobile.util.DeviceInfo;
import com.ge.predix.mobile.util.PropertiesConfiguration;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides and injects {@link MobileManager}.
 */
public final class MobileManager$$InjectAdapter extends Binding<MobileManager> implements Provider<MobileManager>, MembersInjector<MobileManager> {
	private Binding<ReachabilityManager> networkReachabilityManager;
	private Binding<ConfigurationPreferences> configurationPreferences;
	private Binding<Platform> platform;
	private Binding<ServiceRouter> serviceRouter;
	private Binding<Set<Class>> coreServicesList;
	private Binding<PredixConnectionManager> predixConnectionManager;
	private Binding<DeviceInfo> deviceInfo;
	private Binding<PredixLocalNotificationManager> localNotificationManager;
	private Binding<PropertiesConfiguration> propertiesConfiguration;
	private Binding<MobileManager.OnValueChangeAction> onValueChangeAction;

	public MobileManager$$InjectAdapter() {
		// The provide key and the members key both name MobileManager. The true flag marks the
		// binding as a singleton, matching the @Singleton class. MobileManager.class is recorded
		// as the class requiring it.
		super("com.ge.predix.mobile.core.MobileManager", "members/com.ge.predix.mobile.core.MobileManager", true, MobileManager.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void attach(Linker linker) {
		networkReachabilityManager = (Binding<ReachabilityManager>) linker.requestBinding("com.ge.predix.mobile.core.ReachabilityManager", MobileManager.class, getClass()
				.getClassLoader());
		configurationPreferences = (Binding<ConfigurationPreferences>) linker.requestBinding("com.ge.predix.mobile.core.ConfigurationPreferences", MobileManager.class, getClass()
				.getClassLoader());
		platform = (Binding<Platform>) linker.requestBinding("com.ge.predix.mobile.core.Platform", MobileManager.class, getClass().getClassLoader());
		serviceRouter = (Binding<ServiceRouter>) linker.requestBinding("com.ge.predix.mobile.serviceFoundation.ServiceRouter", MobileManager.class, getClass()
				.getClassLoader());
		// The key carries the full generic type, so it matches only a provider of Set<Class>, not
		// one of a raw Set.
		coreServicesList = (Binding<Set<Class>>) linker.requestBinding("java.util.Set<java.lang.Class>", MobileManager.class, getClass().getClassLoader());
		predixConnectionManager = (Binding<PredixConnectionManager>) linker.requestBinding("com.ge.predix.mobile.core.PredixConnectionManager", MobileManager.class, getClass()
				.getClassLoader());
		deviceInfo = (Binding<DeviceInfo>) linker.requestBinding("com.ge.predix.mobile.util.DeviceInfo", MobileManager.class, getClass().getClassLoader());
		localNotificationManager = (Binding<PredixLocalNotificationManager>) linker.requestBinding("com.ge.predix.mobile.core.PredixLocalNotificationManager", MobileManager.class,
				getClass().getClassLoader());
		propertiesConfiguration = (Binding<PropertiesConfiguration>) linker.requestBinding("com.ge.predix.mobile.util.PropertiesConfiguration", MobileManager.class, getClass()
				.getClassLoader());
		// The nested interface is keyed by its binary name, with $ between the outer and inner
		// class.
		onValueChangeAction = (Binding<MobileManager.OnValueChangeAction>) linker.requestBinding("com.ge.predix.mobile.core.MobileManager$OnValueChangeAction", MobileManager.class, getClass()
				.getClassLoader());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		// Every dependency goes into the members-injection set and none into getBindings, since
		// get passes nothing to the constructor.
		injectMembersBindings.add(networkReachabilityManager);
		injectMembersBindings.add(configurationPreferences);
		injectMembersBindings.add(platform);
		injectMembersBindings.add(serviceRouter);
		injectMembersBindings.add(coreServicesList);
		injectMembersBindings.add(predixConnectionManager);
		injectMembersBindings.add(deviceInfo);
		injectMembersBindings.add(localNotificationManager);
		injectMembersBindings.add(propertiesConfiguration);
		injectMembersBindings.add(onValueChangeAction);
	}

	@Override
	public MobileManager get() {
		// The public constructor gives the new object a PrivateMobileManagerInjector. Its injected
		// fields are then filled here before it is returned.
		MobileManager result = new MobileManager();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(MobileManager object) {
		// Each get() returns whatever the linked binding provides for that type, so these fields
		// hold the graph's objects, not ones created by MobileManager itself.
		object.networkReachabilityManager = networkReachabilityManager.get();
		object.configurationPreferences = configurationPreferences.get();
		object.platform = platform.get();
		object.serviceRouter = serviceRouter.get();
		object.coreServicesList = coreServicesList.get();
		object.predixConnectionManager = predixConnectionManager.get();
		object.deviceInfo = deviceInfo.get();
		object.localNotificationManager = localNotificationManager.get();
		object.propertiesConfiguration = propertiesConfiguration.get();
		object.onValueChangeAction = onValueChangeAction.get();
	}

}

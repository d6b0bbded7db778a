/*
 * Wraps an app life-cycle value as a notification payload and reports the fixed name
 * APP_LIFE_CYCLE for it.
 */
package com.ge.predix.mobile.core.notifications;

import com.ge.predix.mobile.enums.AppLifeCycleEnum;
import com.ge.predix.mobile.platform.NotificationBase;

public class AppLifeCycleNotification extends NotificationBase<AppLifeCycleEnum> {
	
	public AppLifeCycleNotification(AppLifeCycleEnum payload) {
		super(payload);
	}

	@Override
	public String getName() {
		return "APP_LIFE_CYCLE";
	}

}

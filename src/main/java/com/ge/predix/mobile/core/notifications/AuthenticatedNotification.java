/*
 * Carries an authentication status as a notification payload; two instances are equal only when
 * their payloads are the same reference.
 */
package com.ge.predix.mobile.core.notifications;

import com.ge.predix.mobile.core.AuthStatus;
import com.ge.predix.mobile.platform.NotificationBase;

public class AuthenticatedNotification extends NotificationBase<AuthStatus> {
	
	public AuthenticatedNotification(AuthStatus authStatus) {
		this.setPayload(authStatus);
	}
	
	@Override
	public boolean equals(Object o){
		if(!(o instanceof AuthenticatedNotification)){
			return false;
		}
		
		AuthenticatedNotification other = (AuthenticatedNotification)o;
		// The == check compares references, so distinct but equal-valued statuses do not match.
		return other.getPayload() == this.getPayload();
	}
}

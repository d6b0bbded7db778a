package com.ge.predix.mobile.core;

import com.ge.predix.mobile.annotations.RequestMapping;

/**
 * The "usersettings" core service, registered at boot. Its routes are not part of this core.
 */
@RequestMapping("usersettings")
class UserSettingsService {
}

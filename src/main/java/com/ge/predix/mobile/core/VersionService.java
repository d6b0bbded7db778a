package com.ge.predix.mobile.core;

import com.ge.predix.mobile.annotations.RequestMapping;

/**
 * The "version" core service, registered at boot. Its routes are not part of this core.
 */
@RequestMapping("version")
class VersionService {
}

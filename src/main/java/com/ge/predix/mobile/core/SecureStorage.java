package com.ge.predix.mobile.core;

import com.ge.predix.mobile.annotations.RequestMapping;

/**
 * The "secstorage" core service, registered at boot. Its routes are not part of this core.
 */
@RequestMapping("secstorage")
class SecureStorage {
}

package com.ge.predix.mobile.enums;

/**
 * Where a request parameter is read from.
 */
public enum ParamLocation {
	QUERY
}

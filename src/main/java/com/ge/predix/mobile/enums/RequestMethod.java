/*
 * The HTTP methods that a @RequestMapping route can be bound to.
 */
package com.ge.predix.mobile.enums;

public enum RequestMethod {
	GET,
	POST
}

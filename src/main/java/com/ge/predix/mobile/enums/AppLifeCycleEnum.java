/*
 * Enumerates app life-cycle states; each constant's toString returns its stored text, which here
 * matches its name.
 */
package com.ge.predix.mobile.enums;

public enum AppLifeCycleEnum {
	Start ("Start"),
	Stop ("Stop"),
	Pause ("Pause"),
	Resume ("Resume"),
	Destroy ("Destroy");
	
	private final String value;
	
	private AppLifeCycleEnum (String jsonStr) { this.value = jsonStr; }
	public String toString() {
		return value;
	}
}

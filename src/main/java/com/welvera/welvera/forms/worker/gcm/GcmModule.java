/*
 * Holds the lowercase strings matched against the push "module" and "operation" extras; O_ values
 * are operations, the others modules.
 */
package com.welvera.welvera.forms.worker.gcm;

public enum GcmModule {
	BROCHURE("brochure"),
	FORM("form"),
	SECURITY("security"),
	FORM_DATA("formdata"),
	O_NEW("new"),
	O_UPDATE("update"),
	O_DELETE("delete"),
	O_LOGOUT("logout"),
	MESSAGE("message");

	private String module;

	GcmModule(String module) {
		this.module = module;
	}

	public String getModule() {
		return this.module;
	}
}

/*
 * Event posted on the app event bus by GcmHandler: the ids concerned, the source module, and the
 * parsed operation, which is null for unrecognised operation text.
 */
package com.welvera.welvera.forms.worker.gcm;

public class GcmSubscriber {
	private String id;
	private GcmModule module;
	private GcmModule operation;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public GcmModule getModule() {
		return module;
	}

	public void setModule(GcmModule module) {
		this.module = module;
	}

	public GcmModule getOperation() {
		return operation;
	}

	public void setOperation(GcmModule operation) {
		this.operation = operation;
	}
}

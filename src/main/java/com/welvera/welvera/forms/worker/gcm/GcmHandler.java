/*
 * Receives push-message intents handed over by GcmReceiver and acts on the "module" extra:
 * brochure, form and form-data messages may delete local records by id and then post a
 * GcmSubscriber event on the app event bus. Security messages are posted only when something is
 * subscribed under "security", otherwise the user is logged out; message-module pushes show a
 * notification. Every intent, handled or skipped, ends by releasing the wake lock the receiver
 * took.
 */
package com.welvera.welvera.forms.worker.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.welvera.welvera.AppController;
import com.welvera.welvera.forms.model.FormBuilderModel;
import com.welvera.welvera.forms.model.FormDataListModel;
import com.welvera.welvera.global.helper.Debug;
import com.welvera.welvera.global.helper.LogoutHelper;
import com.welvera.welvera.global.helper.Notifier;
import com.welvera.welvera.global.helper.ValidateInput;
import com.welvera.welvera.global.model.BrochureModel;

public class GcmHandler extends IntentService {
	/**
	 * Application context captured in onCreate, before any intent is handled, and used for
	 * notifications and logout.
	 */
	private Context context;

	public GcmHandler() {
		// The name given to IntentService names its worker thread.
		super("GcmMessageHandler");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		String messageType = gcm.getMessageType(intent);

		// Intents without extras, or of another message type, are skipped but still reach the
		// wake-lock release below; the three known types are handled the same way.
		if (extras != null && !extras.isEmpty()) {
			if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
				handleGcm(extras);
				Debug.logError(extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
				handleGcm(extras);
				Debug.logError(extras.toString());
			} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
				handleGcm(extras);
				Debug.logError(extras.toString());
			}
		}
		// Releases the wake lock taken by startWakefulService in GcmReceiver, so it must run for
		// every intent.
		GcmReceiver.completeWakefulIntent(intent);
	}

	/**
	 * Matching is case-insensitive; for example a module of "FormData" equals FORM_DATA's
	 * "formdata" and goes to handleFormData. A missing or unknown module does nothing.
	 */
	private void handleGcm(Bundle extras) {
		if (extras != null) {
			String module = extras.getString("module");
			String operation = extras.getString("operation");
			String ids = ValidateInput.normalize(extras.getString("ids"));
			if (module != null) {
				if (module.equalsIgnoreCase(GcmModule.BROCHURE.getModule())) {
					handleBrochure(operation, ids);
				} else if (module.equalsIgnoreCase(GcmModule.FORM.getModule())) {
					handleForm(operation, ids);
				} else if (module.equalsIgnoreCase(GcmModule.FORM_DATA.getModule())) {
					handleFormData(operation, ids);
				} else if (module.equalsIgnoreCase(GcmModule.SECURITY.getModule())) {
					handleSecurity(operation);
				} else if (module.equalsIgnoreCase(GcmModule.MESSAGE.getModule())) {
					// A notification is shown only when the "message" extra is not empty.
					if (!ValidateInput.isEmpty(extras.getString("message"))) {
						Notifier.showMessageNotification(context, extras.getString("message"));
					}
				}
			}
		}
	}

	/**
	 * Brochures are deleted only for a "delete" operation with non-empty ids; any non-null
	 * operation, recognised or not, is then posted so subscribers can react.
	 */
	private void handleBrochure(String operation, String ids) {
		if (operation != null) {
			if (!ValidateInput.isEmpty(ids) && operation.equalsIgnoreCase(GcmModule.O_DELETE.getModule())) {
				new BrochureModel().deleteById(ids);
			}
			post(GcmModule.BROCHURE, operation, ids);
		}
	}

	/**
	 * Matches case-insensitively against the O_ constants. No text, or text that matches none of
	 * them, gives null.
	 */
	private GcmModule getOperation(String operation) {
		// Example: "Update" gives O_UPDATE, while "formdata" gives null because only the O_ values
		// are tested.
		return operation == null ? null : operation.equalsIgnoreCase(GcmModule.O_LOGOUT.getModule()) ? GcmModule.O_LOGOUT :
				operation.equalsIgnoreCase(GcmModule.O_DELETE.getModule()) ? GcmModule.O_DELETE :
						operation.equalsIgnoreCase(GcmModule.O_NEW.getModule()) ? GcmModule.O_NEW :
								operation.equalsIgnoreCase(GcmModule.O_UPDATE.getModule()) ? GcmModule.O_UPDATE : null;
	}

	/**
	 * Same flow as handleBrochure: delete form records on "delete", then post the event.
	 */
	private void handleForm(String operation, String ids) {
		if (operation != null) {
			if (ids != null && operation.equalsIgnoreCase(GcmModule.O_DELETE.getModule())) {
				new FormBuilderModel().deleteById(ids);
			}
			post(GcmModule.FORM, operation, ids);
		}
	}

	private void handleFormData(String operation, String ids) {
		if (operation != null) {
			if (ids != null && operation.equalsIgnoreCase(GcmModule.O_DELETE.getModule())) {
				// Logs the ids together with the result returned by the deletion.
				Debug.logError(ids + " || " + new FormDataListModel().deleteById(ids));
			}
			post(GcmModule.FORM_DATA, operation, ids);
		}
	}

	private void handleSecurity(String operation) {
		// Without a security subscriber the user is logged out right away
		if (AppController.getInstance().isSubscribed(GcmModule.SECURITY.getModule())) {
			// Security events carry an empty id; only the operation, such as "logout" mapped to
			// O_LOGOUT, matters.
			post(GcmModule.SECURITY, operation, "");
		} else {
			new LogoutHelper(context, null, false, true).execute();
		}
	}

	/**
	 * Builds the bus event; operation text that getOperation cannot map leaves the event's
	 * operation null, so subscribers must allow for that.
	 */
	private void post(GcmModule module, String operation, String id) {
		GcmSubscriber subscriber = new GcmSubscriber();
		subscriber.setId(id);
		subscriber.setModule(module);
		if (getOperation(operation) != null) {
			Debug.logError(getOperation(operation).getModule());
		}
		subscriber.setOperation(getOperation(operation));
		AppController.getInstance().getEventBus().post(subscriber);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The application context rather than the service itself is kept in the field.
		context = getApplicationContext();
	}
}

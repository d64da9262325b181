/*
 * Turns taps on form components into actions. Location components either open a stored point in
 * Google Maps or request a fresh fix, photo taps go to the IPhotoClick callback, signature taps
 * open a popup, and MyKad taps go to KadHandler. Location results come back through the
 * LocationResponse callbacks, which hide the shared progress view and write the point into the
 * holder's LocationHolder. startKad and stopKad switch USB monitoring on the KadHandler's helper.
 */
package com.welvera.welvera.forms.worker.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welvera.welvera.R;
import com.welvera.welvera.base.BaseActivity;
import com.welvera.welvera.forms.holder.LayoutHolder;
import com.welvera.welvera.forms.holder.LocationHolder;
import com.welvera.welvera.forms.model.PointModel;
import com.welvera.welvera.forms.views.SignaturePopup;
import com.welvera.welvera.forms.worker.impl.IPhotoClick;
import com.welvera.welvera.forms.worker.kad.KadHandler;
import com.welvera.welvera.global.network.gps.LocationGetter;
import com.welvera.welvera.global.network.gps.LocationResponse;
import com.welvera.welvera.global.network.gps.LocationResponse.FailReason;
import com.welvera.welvera.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class FormClickHandler implements LocationResponse {
	private Context context;
	private IPhotoClick photoClick;
	private KadHandler kadHandler;
	private ProgressView progressView;
	private LocationGetter locationGetter;

	public FormClickHandler(Context context) {
		this.context = context;
		if (kadHandler == null) kadHandler = new KadHandler(context);
	}

	public void handleClick(LayoutHolder holder) {
		// Component types not listed here are ignored.
		switch (holder.getComponentsType()) {
			case LOCATION: {
				handleLocation(holder);
				break;
			}
			case PHOTO: {
				handlePhoto(holder, true);
				break;
			}
			case SINGATURE: {
				handleSignature(holder);
				break;
			}
			case MYKAD: {
				handleMyKad(holder);
				break;
			}
		}
	}

	public void handleLocation(LayoutHolder holder) {
		if (!holder.getComponentsModel().isEditable()) {
			// Read-only: open the stored point in Google Maps
			if (holder.getComponentsModel().getPoint() != null) {
				List<Double> coordinates = holder.getComponentsModel().getPoint().getCoordinates();
				// Stored coordinates are [longitude, latitude], so the geo URI puts index 1 first;
				// for example [101.7, 3.1] gives "geo:3.1,101.7?q=3.1,101.7". A point with a value
				// of zero or below is not opened.
				if (coordinates != null && !coordinates.isEmpty() && coordinates.size() > 0
						&& coordinates.get(0) > 0 && coordinates.get(1) > 0) {
					Uri gmmIntentUri = Uri.parse("geo:" + coordinates.get(1) + "," + coordinates.get(0)
							+ "?q=" + coordinates.get(1) + "," + coordinates.get(0));
					Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
					mapIntent.setPackage("com.google.android.apps.maps");
					// Nothing is launched when no activity can handle the intent restricted to the
					// Maps package.
					if (mapIntent.resolveActivity(context.getPackageManager()) != null) {
						context.startActivity(mapIntent);
					}
				}
			}
		} else {
			// The progress view and the LocationGetter are built once and reused on later taps;
			// the getter is told which holder to fill and the component's minimum accuracy.
			if (progressView == null) progressView = new ProgressView(context, context.getString(R.string.please_wait));
			progressView.show();
			if (locationGetter == null) {
				locationGetter = new LocationGetter(context, this);
			}
			locationGetter.setHolder(holder, holder.getComponentsModel().getMinimumAccuracy());
		}
	}

	public void handlePhoto(LayoutHolder holder, boolean canCamera) {
		// Does nothing until setPhotoClick has supplied a callback.
		if (photoClick != null) photoClick.onPhotoClick(holder);
	}

	public void handleSignature(LayoutHolder holder) {
		// The popup opens only for holders that have a signature holder.
		if (holder.getSignHolder() != null) {
			new SignaturePopup(context, holder).show();
		}
	}

	public void handleMyKad(LayoutHolder holder) {
		if (kadHandler != null) {
			kadHandler.readKad(holder);
		}
	}

	public void startKad() {
		if (kadHandler != null && kadHandler.getKadHelper() != null) {
			kadHandler.getKadHelper().startUsbMonitoring();
		}
	}

	public void stopKad() {
		if (kadHandler != null && kadHandler.getKadHelper() != null) {
			kadHandler.getKadHelper().stopUsbMonitoring();
		}
	}

	public void setPhotoClick(IPhotoClick photoClick) {
		this.photoClick = photoClick;
	}

	@Override
	public void onSuccess(double latitude, double longitude, int accuracy, LayoutHolder holder) {
		// The point is written into the holder that the getter hands back, which is the one passed
		// to setHolder.
		if (progressView != null) progressView.hide();
		LocationHolder locationHolder = holder.getLocationHolder();
		PointModel model = new PointModel();
		model.setType("Point");
		// Coordinates are stored as longitude, latitude
		List<Double> list = new ArrayList<>();
		list.add(longitude);
		list.add(latitude);
		model.setCoordinates(list);
		locationHolder.setPoint(model);
		// Shows the fix and its accuracy in the holder's text view, which is made visible.
		locationHolder.data.setText("Latitude ( " + latitude + ") & Longitude ( " + longitude + " ) in Accuracy of ( " + accuracy + " )");
		locationHolder.data.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFail(FailReason reason) {
		if (progressView != null) progressView.hide();
		// Each listed reason shows its message, and the context must be a BaseActivity for these
		// casts; any other reason shows nothing.
		switch (reason) {
			case TIMEOUT:
				((BaseActivity) context).showMessage(R.string.time_out);
				break;
			case GPS:
				((BaseActivity) context).showMessage(R.string.gps_not_enabled);
				break;
			case NOT_SUPPORTED:
				((BaseActivity) context).showMessage(R.string.location_not_support);
				break;
		}
	}
}

// Stand-in for the Google Maps SDK's map (a renderer, not rebuilt here). It keeps the camera, the
// map type, the polylines and markers, and computes the visible region from the camera and the
// map's size on screen in Web Mercator, as 256 dp tiles.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_HYBRID = 4;

	/** Called while the camera moves. */
	public interface OnCameraMoveListener {
		void onCameraMove();
	}

	/** Called when the camera comes to rest. */
	public interface OnCameraIdleListener {
		void onCameraIdle();
	}

	public interface CancelableCallback {
	}

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap bitmap);
	}

	private final MapFragment fragment;
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
	private int mapType = MAP_TYPE_NORMAL;
	private OnCameraMoveListener moveListener;
	private OnCameraIdleListener idleListener;

	GoogleMap(MapFragment fragment) {
		this.fragment = fragment;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public void setOnCameraMoveListener(OnCameraMoveListener listener) {
		moveListener = listener;
	}

	public void setOnCameraIdleListener(OnCameraIdleListener listener) {
		idleListener = listener;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public float getMinZoomLevel() {
		return 2;
	}

	public float getMaxZoomLevel() {
		return 21;
	}

	public void moveCamera(CameraUpdate update) {
		camera = new CameraPosition(update.target, update.zoom);
		cameraChanged();
	}

	/** Also called when the map's size on screen changes, which changes the visible region. */
	void cameraChanged() {
		if(moveListener != null) moveListener.onCameraMove();
		if(idleListener != null) idleListener.onCameraIdle();
	}

	/**
	 * Jumps at once and ignores durationMs and the callback, whereas the SDK animates and reports
	 * to the callback.
	 */
	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		moveCamera(update);
	}

	public Polyline addPolyline(PolylineOptions options) {
		return new Polyline(options);
	}

	public Marker addMarker(MarkerOptions options) {
		return new Marker(options);
	}

	public Projection getProjection() {
		View view = fragment.getView();
		// A view that is not laid out has width 0, which puts both ends at the target. The SDK's
		// region also has far corners and bounds.
		float widthDp = view == null ? 0 : view.getWidth() / view.getResources().getDisplayMetrics().density;
		double spanDegrees = 360 * widthDp / (256 * Math.pow(2, camera.zoom));
		LatLng target = camera.target;
		return new Projection(new VisibleRegion(new LatLng(target.latitude, target.longitude - spanDegrees / 2),
			new LatLng(target.latitude, target.longitude + spanDegrees / 2)));
	}

	public void snapshot(SnapshotReadyCallback callback) {
		View view = fragment.getView();
		// Gives a blank bitmap of the view's size, whereas the SDK's snapshot holds the rendered
		// map.
		callback.onSnapshotReady(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888));
	}
}

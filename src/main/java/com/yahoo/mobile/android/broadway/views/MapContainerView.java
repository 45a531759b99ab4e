/*
 * Shows a map for a MapOptions model inside a FrameLayout, choosing between a live Google map and
 * a static image. The constructor stores the model and the size in dp and checks Play services
 * before it calls setupMap, because setupMap branches on that check. When the check passes, a
 * MapView is added and, once the map is ready, addMapContent adds markers, settings and the camera
 * position. Otherwise a static map URI is built from the center, the pixel size and the overlays,
 * and loaded into a centre-cropped ImageView. createMapOptions sets liteMode, which addMapContent
 * later reads to choose how to fit the camera to the marker bounds.
 */
package com.yahoo.mobile.android.broadway.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.f.a.b.d_2;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.yahoo.mobile.android.broadway.AppResources;
import com.yahoo.mobile.android.broadway.model.MapMarker;
import com.yahoo.mobile.android.broadway.model.MapOptions;
import com.yahoo.mobile.android.broadway.util.BroadwayCrashManager;
import com.yahoo.mobile.android.broadway.util.DisplayUtils;
import com.yahoo.mobile.android.broadway.util.MapUtils;

import java.util.List;

public class MapContainerView extends FrameLayout {

    /**
     * Zoom used when the model has a center but no positive span.
     */
    private static int defaultZoom = 10;

    /**
     * When null, setupMap adds no child at all and touch events are never held back from the
     * parent.
     */
    private MapOptions model;
    /**
     * Computed once in the constructor, so a Play services install or update after construction
     * has no effect on this view.
     */
    private boolean playServicesAvailable = false;
    /**
     * Stays false until createMapOptions sets it, and nothing resets it.
     */
    private boolean liteMode;
    /**
     * Width and height are in dp, converted to pixels where they are used; height also goes
     * unconverted to calculateZoomLevel.
     */
    private int width;
    private int height;

    public MapContainerView(Context context, MapOptions model, int width, int height) {
        super(context);

        setId(AppResources.Ids.map_fragment_container);
        this.model = model;
        this.width = width;
        this.height = height;
        // Must be set before setupMap, which picks the live or static path from it.
        this.playServicesAvailable = isPlayServicesAvailable(context);

        setupMap(getContext());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final ViewParent parent = getParent();
        // Only an interactive map (live, with my-location on) keeps gestures from the parent, so
        // scrolling containers do not steal pans; lite and static maps let the parent scroll. A
        // null model counts as not interactive.
        if (parent != null && playServicesAvailable && model != null && model.isMyLocationEnabled()) {
            // Called on every dispatched event rather than once, because the parent's disallow
            // flag only covers the current gesture.
            parent.requestDisallowInterceptTouchEvent(true);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Public, and each call adds a new child view, so calling it again after construction stacks a
     * second map or image over the first.
     */
    public void setupMap(final Context context) {
        if (model != null) {
            if (playServicesAvailable) {
                // Initialize maps
                MapsInitializer.initialize(context);

                // The options are fixed when the MapView is created, so they must be built first;
                // building them also sets liteMode.
                final GoogleMapOptions options = createMapOptions();
                final MapView mapView = new MapView(context, options);
                mapView.setLayoutParams(new FrameLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
                // Added before the calls in the try block, so if they throw, the empty MapView
                // stays in the layout and only the exception is logged.
                addView(mapView);

                try {
                    // Drive the map view lifecycle
                    mapView.a((Bundle) null);
                    mapView.a();

                    mapView.getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            // Runs later, once the map is ready; addMapContent checks the map and
                            // the model for null again.
                            addMapContent(googleMap, mapView);
                        }
                    });
                } catch (Exception e) { // NOPMD
                    BroadwayCrashManager.logException(e);
                }
            } else {
                // Fallback to static image view
                final ImageView staticMapView = createStaticImageView();

                // Sizes are rounded to whole pixels, so for example 299.6 px becomes 300. The
                // overlays are passed on so that the image can show them.
                final Uri mapUri = MapUtils.buildStaticMapUri(
                        model.getCenter(),
                        Math.round(DisplayUtils.dpToPx(width)),
                        Math.round(DisplayUtils.dpToPx(height)),
                        model.getOverlays());
                // A null URI leaves the already added ImageView empty.
                if (mapUri != null) {
                    d_2.a().a(
                            mapUri.toString(),
                            staticMapView,
                            getDisplayImageOptions());
                }
            }
        }
    }

    /**
     * A new options object is built for each static map load.
     */
    private static com.f.a.b.c_2 getDisplayImageOptions() {
        return new com.f.a.b.c_2.a_2()
                .a(true)
                .b(true)
                .a(com.f.a.b.a.d.IN_SAMPLE_INT)
                .a();
    }

    private ImageView createStaticImageView() {
        final ImageView staticMapView = new ImageView(getContext());
        staticMapView.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // CENTER_CROP fills the whole container and trims any part of the image that does not fit
        // its aspect ratio.
        staticMapView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        addView(staticMapView);
        return staticMapView;
    }

    private GoogleMapOptions createMapOptions() {
        final GoogleMapOptions mapOptions = new GoogleMapOptions();
        mapOptions.b(true);

        final boolean myLocationEnabled = model.isMyLocationEnabled();
        // The single my-location flag drives all three options, so a map with my-location off has
        // none of them.
        mapOptions.h(myLocationEnabled);
        mapOptions.e(myLocationEnabled);
        mapOptions.g(myLocationEnabled);

        // lite mode is used when my location is disabled
        if (!myLocationEnabled) {
            mapOptions.i(true);
            // Recorded for addMapContent, which cannot fit bounds to an explicit size in lite mode
            // and waits for layout instead.
            this.liteMode = true;
        }

        return mapOptions;
    }

    /**
     * Applies the markers, then the settings, then the camera. The overlays list is read once and
     * used for both the markers and the bounds. A center takes priority over marker bounds: with a
     * center and span 0, the zoom is defaultZoom (10).
     */
    private void addMapContent(final GoogleMap googleMap, final MapView mapView) {
        if (googleMap != null && this.model != null) {
            // Add markers if we have any
            final List<MapMarker> overlays = this.model.getOverlays();
            // A null list adds no markers, and null entries are skipped one by one.
            if (overlays != null) {
                for (MapMarker mapMarker : overlays) {
                    if (mapMarker != null) {
                        googleMap.addMarker(createMarkerOptions(mapMarker));
                    }
                }
            }

            // Other settings
            googleMap.b(this.model.isClickable());
            googleMap.setMapType(this.model.getMapType().getValue());
            googleMap.a(this.model.isTrafficEnabled());
            // The UI setting is always passed false, whatever the model says.
            googleMap.getUiSettings().a(false);

            // Set bounds
            final LatLng center = model.getCenter();
            if (center != null) {
                // If the center is defined then calculate the zoom level
                googleMap.a(CameraUpdateFactory.newLatLngZoom(
                        center,
                        model.getSpan() > 0 ? MapUtils.calculateZoomLevel(model.getSpan(), this.height) : defaultZoom));
            } else {
                // Null when no overlay has a location, in which case the camera is left where the
                // map put it.
                final LatLngBounds bounds = computeBounds(overlays);
                if (bounds != null) {
                    if (!liteMode) {
                        // The explicit pixel size lets the bounds be applied before the map view
                        // has been measured; padding is 0.
                        googleMap.a(CameraUpdateFactory.newLatLngBounds(bounds,
                                Math.round(DisplayUtils.dpToPx(width)),
                                Math.round(DisplayUtils.dpToPx(height)), 0));
                    } else {
                        // LITE mode
                        // set the bounds once the map view has been laid out
                        mapView.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // remove added layout listener based on android version
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    // The listener removes itself so the camera is set on the
                                    // first layout only; the older method name is used below API
                                    // 16.
                                    mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }

                                // Bounds without a size need the view to have been laid out, which
                                // is guaranteed inside this callback.
                                googleMap.a(CameraUpdateFactory.newLatLngBounds(bounds, 0));
                                googleMap.a(CameraUpdateFactory.a());
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Builds the smallest box around every marker that has a location. For example, markers at
     * (1,2) and (3,4) give southwest (1,2) and northeast (3,4). The calculated flag exists because
     * the builder's build() throws when no point was included. A null list, or a list with no
     * locations, gives null.
     */
    private LatLngBounds computeBounds(final List<MapMarker> overlays) {
        if (overlays == null) {
            return null;
        }

        final LatLngBounds.Builder latLngBounds = new LatLngBounds.Builder();

        boolean calculated = false;
        for (MapMarker mapMarker : overlays) {
            if (mapMarker == null || mapMarker.getLocation() == null) {
                continue;
            }

            final LatLng location = mapMarker.getLocation();
            latLngBounds.include(location);
            calculated = true;
        }

        return calculated ? latLngBounds.build() : null;
    }

    /**
     * Title and snippet fall back to "" when missing; the label is the short label, but only when
     * a full label exists. The icon is a bitmap drawn from a freshly inflated pin view carrying
     * that label.
     */
    @SuppressLint("InflateParams")
    private MarkerOptions createMarkerOptions(final MapMarker mapMarker) {
        // Set title
        final String title = mapMarker.getTitle() != null
                ? mapMarker.getTitle()
                : "";

        // Read color
        if (mapMarker.getColor() != null) {
            mapMarker.getColor();
        }

        // Set label
        final String label = mapMarker.getLabel() != null
                ? mapMarker.getShortLabel()
                : "";

        // Set location
        final LatLng latLng = mapMarker.getLocation();

        // Set snippet
        final String snipped = mapMarker.getSubtitle() != null
                ? mapMarker.getSubtitle()
                : "";

        // Set icon
        final String iconUrl = mapMarker.getAddress() != null
                ? mapMarker.getAddress()
                : null;

        // The null root gives the inflated view no parent and makes the attach flag have no
        // effect. The cast needs the root element of the layout to be a MapPinMarkerView.
        final MapPinMarkerView markerView = (MapPinMarkerView) LayoutInflater.from(getContext())
                .inflate(AppResources.LayoutIds.map_pin_marker, null, true);
        markerView.setLabel(label);

        return new MarkerOptions()
                .a(title)
                .position(latLng)
                .b(snipped)
                .icon(BitmapDescriptorFactory.a(markerView.getMarkerBitmap()));
    }

    private boolean isPlayServicesAvailable(final Context context) {
        int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        // Only SUCCESS returns true; the listed failure codes and any other code all mean false,
        // which sends the view to the static image path.
        switch (available) {
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_DISABLED:
                return false;
            case ConnectionResult.SUCCESS:
                return true;
            default:
                return false;
        }
    }
}

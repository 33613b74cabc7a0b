/*
 * Form section titled "Geo position" that shows latitude, longitude, a navigate button and an
 * embedded Google map zoomed onto the position. Without a position, it finishes as an empty
 * section. The map view is created once and tied to the parent's resume, pause, destroy and
 * low-memory events. reload swaps in a new position and address, resets the section and builds it
 * again, reusing the same map and moving its camera.
 */
package cs.rcherz.application.view.competition.detail;

import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import cs.android.viewbase.CSView;
import cs.java.event.CSListenerRun;
import cs.rcherz.application.R;
import cs.rcherz.data.common.GeoPosition;
import cs.rcherz.view.form.FormFields;
import cs.rcherz.view.main.RcherzController;

import static cs.java.lang.CSLang.no;

public class CompetitionInfoPositionFields extends FormFields {

    private GoogleMap _googleMap;
    private CSView<LinearLayout> _mapLayout;
    private GeoPosition _position;
    private String _address;

    public CompetitionInfoPositionFields(RcherzController parent, int layout_id, GeoPosition position, String address) {
        super(parent, layout_id, "Geo position");
        _position = position;
        _address = address;

        createFields();
    }

    private void createFields() {
        // With no position, the section is closed at once without any fields.
        if (!_position.hasPosition()) {
            finish();
            return;
        }
        addLabel("Latitude", _position.lat());
        addLabel("Longitude", _position.lng());

        // Navigation uses the numeric latitude and longitude together with the address, through
        // the parent controller.
        addButton("Navigate to place", view -> _parent.startMapsNavigation(_position.latitude(), _position.longitude(), _address));

        // The first build creates the map, whose camera is set once the map is ready; later builds
        // from reload reuse the map and move the camera directly.
        if (no(_mapLayout))
            _mapLayout = createMapLayout();
        else
            updateMapToPosition();

        addChild(_mapLayout);

        finish();
    }

    private CSView<LinearLayout> createMapLayout() {
        CSView<LinearLayout> layout = new CSView<>(this, layout(R.layout.form_field_map));
        // The map is given a fixed height of 200.
        CSView<MapView> mapView = layout.view(R.id.form_field_map, MapView.class).height(200);
        mapView.asView().getMapAsync(googleMap -> {
            _googleMap = googleMap;
            updateMapToPosition();
            _googleMap.getUiSettings().setZoomControlsEnabled(true);
        });
        // MapView needs onCreate and the lifecycle calls forwarded below to work; the null
        // argument means no saved state is restored.
        mapView.asView().onCreate(null);

        _parent.onResume.add(new CSListenerRun() { @Override public void run() { mapView.asView().onResume(); }});
        _parent.onPause.add(new CSListenerRun() { @Override public void run() { mapView.asView().onPause(); }});
        _parent.onDestroy.add(new CSListenerRun() { @Override public void run() { mapView.asView().onDestroy(); }});
        _parent.onLowMemory.add(new CSListenerRun() { @Override public void run() { mapView.asView().onLowMemory(); }});

        return layout;
    }

    private void updateMapToPosition() {
        // Animates the camera to the position at zoom level 15 instead of jumping there.
        _googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(_position.latlng(), 15));
    }

    public void reload(GeoPosition position, String address) {
        _position = position;
        _address = address;
        // reset clears the previous fields before createFields adds them again, so a reload
        // doesn't add duplicate rows.
        reset();
        createFields();
    }
}

/*
 * Waits for two inputs that come in either order: the map from getMapAsync and the first location
 * fix from LocationManager. Each arrival calls updateMap, which acts only once both exist. The
 * first fix also starts GetPfrOfficeTask; its offices become markers sorted by distance and fill
 * both the cluster manager and the list. A tap on a marker or a list row goes through showOffice,
 * and system permission and activity results are passed on to LocationManager.
 */
package com.belmetra.mobile.ui.map;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.clustering.ClusterManager;
import com.belmetra.mobile.DisplayFabric;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.json.PfrOfficeList;
import com.belmetra.mobile.api.json.map.PfrOffice;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.map.GetPfrOfficeTask;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.base.ListAdapter;
import com.belmetra.mobile.ui.dialog.NoGpsDialog;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pension fund offices nearest to the device: on the map as markers and below it as a list. A
 * tapped office opens in the sliding panel, whose button starts a route to it.
 */
public class MapActivity extends BaseActivity implements LocationManager.LocationListener,
        OnMapReadyCallback, SlidingPanelPresenter.CenterMapCallback {

    /**
     * Count sent to GetPfrOfficeTask with the first fix's coordinates.
     */
    private static final int OFFICE_AMOUNT = 20;
    /**
     * Zoom for the camera move in updateMap, which runs again when offices arrive and so moves the
     * camera back to the location each time.
     */
    private static final float ZOOM = 12f;

    private LocationManager locationManager;
    private SlidingUpPanelLayout panelLayout;
    private SlidingPanelPresenter panelPresenter;
    private RecyclerView mapList;
    /**
     * Kept so a second no-location callback does not stack another dialog on one still showing.
     */
    private NoGpsDialog noGpsDialog;
    private GoogleMap map;
    /**
     * Created in onMapReady right after map is set, so updateMap can use it once map is non-null.
     */
    private ClusterManager<AbstractMarker> clusterManager;

    /**
     * The first location found; later fixes are ignored, so the offices are loaded once.
     */
    private Location location;

    /**
     * Null until the offices arrive, then sorted nearest first.
     */
    private List<AbstractMarker> markers;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, MapActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_map);

        panelLayout = findViewById(R.id.slidingLayout);
        FloatingActionButton fabRoute = findViewById(R.id.fabRoute);
        // This activity is the presenter's center-map callback, so the panel can move the camera
        // through centerMap.
        panelPresenter = new SlidingPanelPresenter(findViewById(R.id.slidingPanel), panelLayout, fabRoute, this);
        fabRoute.setOnClickListener(v -> showRoute());

        mapList = findViewById(R.id.mapList);
        mapList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.line));
        mapList.addItemDecoration(decoration);

        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
        // The map arrives later in onMapReady; until then map stays null.
        mapFragment.getMapAsync(this);

        locationManager = new LocationManager();
        locationManager.setLocationListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start without a location asks again: permission, then settings, then a fix.
        if (location == null) {
            locationManager.connect(this);
        }
    }

    @Override
    protected void onStop() {
        // Location work stops while the screen is hidden; onStart reconnects only while no fix is
        // stored.
        locationManager.disconnect();
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        locationManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passed on so LocationManager receives the answer to permission requests made through
        // this activity.
        locationManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onLocationUpdated(Location location) {
        if (location == null) {
            // Location is off and the user declined to turn it on: offer the settings or leave.
            if (noGpsDialog == null || !noGpsDialog.isShowing()) {
                noGpsDialog = new NoGpsDialog(this, this::finish);
                noGpsDialog.show();
            }
            return;
        }
        if (this.location != null) {
            return;
        }
        this.location = location;
        // Moves the camera now if the map is ready; otherwise onMapReady does it.
        updateMap();
        getTaskManager().run(new GetPfrOfficeTask(location.getLatitude(), location.getLongitude(), OFFICE_AMOUNT),
                new PfTaskListener<PfrOfficeList>() {
                    @Override
                    protected void onFinished(PfrOfficeList result) {
                        // A null result counts as no offices, which shows the no-offices toast.
                        showOffices(result != null ? result.getOfficeList() : new ArrayList<PfrOffice>());
                    }

                    @Override
                    protected void onFailed(Exception ex) {
                        // On failure markers stay null, so the map gets no items and the list
                        // keeps no adapter.
                        Toast.makeText(MapActivity.this, R.string.pfr_map_load_error, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        clusterManager = new ClusterManager<>(this, map);
        clusterManager.setRenderer(new IconRendered(this, map, clusterManager));
        clusterManager.setOnClusterItemClickListener(item -> {
            showOffice(item.getOffice());
            // Returning true consumes the tap, so the map's default marker handling does not run
            // and showOffice moves the camera instead.
            return true;
        });
        map.setOnMarkerClickListener(clusterManager);
        // The cluster manager needs marker clicks to dispatch item taps, and camera-idle events to
        // regroup markers after zooming.
        map.setOnCameraIdleListener(clusterManager);
        updateMap();
    }

    @Override
    public void centerMap(LatLng latLng) {
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    private void showOffices(List<PfrOffice> offices) {
        markers = new ArrayList<>();
        for (PfrOffice office : offices) {
            // Coordinates come as text and must parse as decimals; a bad value throws out of
            // showOffices.
            markers.add(new AbstractMarker(office, new LatLng(Double.parseDouble(office.getLatitude()),
                    Double.parseDouble(office.getLongitude()))));
        }
        // Nearest first by kilometers from the first fix: offices at 3.2, 0.8 and 1.5 km end up as
        // 0.8, 1.5, 3.2, the order the list shows.
        Collections.sort(markers, (a, b) -> Float.compare(distanceTo(a), distanceTo(b)));
        // An empty result still sets an adapter and runs updateMap below.
        if (markers.isEmpty()) {
            Toast.makeText(this, R.string.pfr_map_no_offices, Toast.LENGTH_LONG).show();
        }

        List<PfrOffice> sorted = new ArrayList<>();
        for (AbstractMarker marker : markers) {
            sorted.add(marker.getOffice());
        }
        ListAdapter adapter = new ListAdapter(this, DisplayFabric.getInstance().createMapListScreen(sorted));
        adapter.setMapListDelegateCallback((position, data) -> showOffice((PfrOffice) data));
        mapList.setAdapter(adapter);
        updateMap();
    }

    private float distanceTo(AbstractMarker marker) {
        // location is set before the office request starts, so it is non-null whenever this runs.
        return LocationUtils.getDistanceInKilometers(location.getLatitude(), location.getLongitude(),
                marker.getPosition().latitude, marker.getPosition().longitude);
    }

    /**
     * Runs whenever the map, the location or the offices arrive; acts once the map and the
     * location are both there.
     */
    private void updateMap() {
        if (map == null || location == null) {
            return;
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), ZOOM));
        if (markers != null) {
            // Clearing first keeps a repeated call from adding the same markers twice.
            clusterManager.clearItems();
            clusterManager.addItems(markers);
            clusterManager.cluster();
        }
    }

    private void showOffice(PfrOffice office) {
        // The panel is filled first so getCoordinateOfOffice returns this office's coordinate;
        // centerMap does nothing before the map is ready.
        panelPresenter.displayOffice(office);
        panelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        centerMap(panelPresenter.getCoordinateOfOffice());
    }

    private void showRoute() {
        LatLng target = panelPresenter.getCoordinateOfOffice();
        // Null before any office was shown, so the button then does nothing.
        if (target != null) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://maps.google.com/maps?daddr=" + target.latitude + "," + target.longitude)));
        }
    }
}

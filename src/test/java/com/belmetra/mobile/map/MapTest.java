/*
 * Robolectric tests of the office map screen. Each test sets location permissions and a device
 * location through the LocationManager shadow, then opens MapActivity either from the dashboard
 * search button or directly. It waits for asynchronous loading and then checks one area: the
 * nearest-office list, the markers and camera, the sliding details panel and route intent, the
 * settings and no-GPS dialog path, permission re-requests, or the load-error toast. The helpers
 * drive the main looper by hand, because callbacks such as getMapAsync and the panel's slide
 * animation only run when that looper is idled.
 */
package com.belmetra.mobile.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.belmetra.mobile.AppTestBase;
import com.belmetra.mobile.R;
import com.belmetra.mobile.ui.main.MainActivity;
import com.belmetra.mobile.ui.map.MapActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The qualifiers give a narrow, very tall screen. RecyclerView counts only attached rows in
 * getChildCount, so the height lets all five offices lay out as children for the row checks.
 */
@Config(qualifiers = "w360dp-h1280dp")
public class MapTest extends AppTestBase {

    /**
     * The activity requests FINE first and COARSE second, as the permission test asserts, and
     * grant result arrays follow that order.
     */
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;

    @Test
    public void dashboardSearchListsNearestOfficesAndShowsTappedOneInPanel() {
        shadowOf(app).grantPermissions(FINE, COARSE);
        // The camera assertion below expects latitude 55.76, matching this last known location.
        setLocation(true, 55.76, 37.60);
        MapActivity map = openFromDashboard();

        RecyclerView list = map.findViewById(R.id.mapList);
        // The list fills asynchronously, so the test polls until the adapter exists and exactly
        // five rows are attached.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 5);
        // Each row reads as distance, title, address, and the rows are expected in ascending
        // distance order, from 1.51 to 402.68 km.
        assertEquals(Arrays.asList(
                Arrays.asList("1.51 км", "Клиентская служба в г. Озёрске", "г. Озёрск, ул. Береговая, д. 7"),
                Arrays.asList("4.43 км", "Отделение фонда по Озёрской области", "г. Озёрск, пр. Рыбацкий, д. 21"),
                Arrays.asList("6.24 км", "Клиентская служба в пос. Сосновка", "пос. Сосновка, ул. Лесная, д. 3"),
                Arrays.asList("25.20 км", "Клиентская служба в с. Ключи", "с. Ключи, пл. Родниковая, д. 1"),
                Arrays.asList("402.68 км", "Клиентская служба в г. Лесногорске", "г. Лесногорск, ул. Кедровая, д. 15")),
                rows(list));

        GoogleMap googleMap = googleMap(map);
        assertEquals(5, googleMap.getMarkers().size());
        // Before any office is chosen, the camera is centred on the device location.
        assertEquals(55.76, googleMap.getCameraPosition().target.latitude, 1e-9);

        SlidingUpPanelLayout panel = map.findViewById(R.id.slidingLayout);
        // The panel stays hidden until an office is selected.
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, panel.getPanelState());
        // Index 1 is the second row, the 4.43 km office, whose details are asserted next.
        list.getChildAt(1).performClick();
        // The panel reports COLLAPSED only after its drag helper finishes settling, so the
        // animation frames must be pumped first.
        settle(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        assertEquals(Arrays.asList("Отделение фонда по Озёрской области", "г. Озёрск, пр. Рыбацкий, д. 21", "4.43 км"),
                visibleTexts(map.findViewById(R.id.informationLayout)));
        assertTrue(visibleTexts(map.findViewById(R.id.officeInformationLayout)).contains("8 (800) 100-00-03"));
        // Selecting the row moves the camera to that office, whose latitude is 55.7390.
        assertEquals(55.7390, googleMap.getCameraPosition().target.latitude, 1e-9);

        // Exact == matching picks only a marker whose latitude is exactly 55.8021; the assertion
        // below shows this is the Сосновка office.
        googleMap.getMarkers().stream()
                .filter(m -> m.getPosition().latitude == 55.8021).forEach(googleMap::clickMarker);
        assertEquals(Arrays.asList("Клиентская служба в пос. Сосновка", "пос. Сосновка, ул. Лесная, д. 3", "6.24 км"),
                visibleTexts(map.findViewById(R.id.informationLayout)));

        map.findViewById(R.id.fabRoute).performClick();
        // The route button starts a Google Maps intent whose daddr is the currently selected
        // office, which is the marker clicked last, not the row tapped earlier.
        assertEquals("https://maps.google.com/maps?daddr=55.8021,37.534", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void locationOffAsksForSettingsThenNoGpsDialogCancelLeaves() {
        shadowOf(app).grantPermissions(FINE, COARSE);
        setLocation(false, 0, 0);
        MapActivity map = openFromDashboard();

        // With every provider disabled, the activity sends the user to location settings for a
        // result instead of loading offices.
        waitUntil(() -> shadowOf(map).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult settings = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());

        // A cancelled result simulates returning from settings with location still off, which
        // leads to the dialog awaited next.
        shadowOf(map).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancel).performClick();
        // Cancelling that dialog closes the map screen.
        assertTrue(map.isFinishing());
    }

    @Test
    public void deniedPermissionIsAskedAgainAndApproximateOneIsEnough() {
        shadowOf(app).denyPermissions(FINE, COARSE);
        setLocation(true, 55.76, 37.60);
        // The controller is kept so that a later step can drive pause, stop, restart and resume on
        // the same activity.
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        MapActivity map = controller.get();

        waitUntil(() -> shadowOf(map).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest first = shadowOf(map).getLastRequestedPermission();
        assertEquals(Arrays.asList(FINE, COARSE), Arrays.asList(first.requestedPermissions));
        map.onRequestPermissionsResult(first.requestCode, first.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // With both permissions denied, no adapter is set, so no office list was loaded.
        assertNull(((RecyclerView) map.findViewById(R.id.mapList)).getAdapter());

        // Running the activity back through its lifecycle, as when the user returns to the app,
        // makes it ask for permissions again.
        controller.pause().stop().restart().resume();
        // The identity comparison waits for a new request object, not merely a non-null one.
        waitUntil(() -> shadowOf(map).getLastRequestedPermission() != first);
        ShadowActivity.PermissionsRequest second = shadowOf(map).getLastRequestedPermission();

        // The shadow must also grant COARSE, so that any later permission check agrees with the
        // result array passed below.
        shadowOf(app).grantPermissions(COARSE);
        map.onRequestPermissionsResult(second.requestCode, second.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        RecyclerView list = map.findViewById(R.id.mapList);
        // The office list still loads with only approximate location granted.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
    }

    @Test
    public void unreachableServerShowsLoadError() {
        shadowOf(app).grantPermissions(FINE, COARSE);
        // A place no other test asks about: a failed call is answered from the app's offline cache of earlier replies.
        setLocation(true, 60.0, 30.0);
        // The server stops before the activity starts, so its very first office request fails.
        server.stop();
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();

        waitUntil(() -> map.getString(R.string.pfr_map_load_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    private MapActivity openFromDashboard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the main activity's pending main-thread work before its search button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.actionSearch).performClick();
        return startNext(MapActivity.class);
    }

    /**
     * Switches GPS, network and passive providers together; only when they are on does it store a
     * GPS last known location.
     */
    private void setLocation(boolean on, double latitude, double longitude) {
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        locations.setProviderEnabled(LocationManager.PASSIVE_PROVIDER, on);
        if (on) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        }
    }

    /**
     * getMapAsync delivers its callback on the main looper, so idling runs it. The one-element
     * array lets the lambda hand the map out, and the result is null if the callback has not run.
     */
    private static GoogleMap googleMap(MapActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** Runs the panel's slide animation frame by frame, as drawing would. */
    private static void settle(SlidingUpPanelLayout panel) {
        // One hundred steps of 16 ms give about 1.6 s of simulated time, with computeScroll
        // advancing the drag helper after each frame.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            panel.computeScroll();
        }
    }

    /**
     * Collects each attached row's visible texts in on-screen order, for the whole-list
     * comparison.
     */
    private static List<List<String>> rows(RecyclerView list) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(visibleTexts(list.getChildAt(i)));
        }
        return rows;
    }
}

/*
 * Robolectric test of the home screen in two phases. First the server is stopped: the list comes
 * from the device types cached in shared preferences, and the location fix is stored. Then the
 * server comes back on the same port: a pull refreshes the list and rewrites the cache, and a
 * pause and resume changes the message icon. CityGeocoder replaces the platform geocoder with one
 * that resolves every position to a single city.
 */
package com.garvalio.xixilifemerchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvalio.baseframe.utils.SPHelper;
import com.garvalio.stub.MerchantServer;
import com.garvalio.xixilifemerchant.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Job 4: Home shows the device types (cached, then fetched), the unread icon, and stores the location fix. */
@Config(shadows = HomeJobTest.CityGeocoder.class)
public class HomeJobTest extends JobTestBase {

    /** The Geocoder names the fix's city. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Reporting the geocoder as present lets code that checks isPresent go on to call
            // getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("广州市");
            return Collections.singletonList(address);
        }
    }

    private int rightIcon(MainActivity main) {
        TextView tv_right = main.findViewById(R.id.tv_right);
        // The left compound drawable is compared by the resource it was created from.
        return shadowOf(tv_right.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void homeShowsCachedTypesThenFetchedUnreadIconAndStoresFix() throws Exception {
        login();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(113.31);
        fix.setLatitude(23.12);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        SPHelper.setString(app, "sp_device_type", "[{\"dcId\":99,\"dcName\":\"缓存类型\",\"total_num\":1}]");
        int port = server.port();
        // With the server stopped, the screen can only show the cached type.
        server.stop();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewGroup refresh = main.findViewById(R.id.refresh_view);
        RecyclerView list = (RecyclerView) refresh.getChildAt(1);
        // This count is what the single cached type yields when there is no server reply.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(R.mipmap.xiaoxi, rightIcon(main));
        assertEquals(113.31, SPHelper.getDouble(app, "sp_longitude", 0), 1e-9);
        assertEquals(23.12, SPHelper.getDouble(app, "sp_latitude", 0), 1e-9);

        // Restarting on the same port keeps the server where the app's requests already go.
        server = MerchantServer.start(port);
        login();
        PagingRuleTest.pull(refresh, 10, 300);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertTrue(SPHelper.getString(app, "sp_device_type").contains("洗衣机"));
        controller.pause().resume();
        // After resume, the icon is expected to change from xiaoxi to weidu.
        waitUntil(() -> rightIcon(main) == R.mipmap.weidu);
    }
}

/*
 * Checks three device helpers: DeviceUtils.getMac derives an ID from ANDROID_ID and keeps it,
 * MarketConfigUtils reports the market and a settable channel, and NetworkUtils reports the active
 * network's type and type name. State is arranged through Robolectric, via Settings.Secure for the
 * Android ID and the shadow ConnectivityManager for the network.
 */
package com.example.ottweb.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.example.ottweb.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public class DeviceFactsTest extends AppTestCase {

    @Test
    public void macIsHashedAndCached() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "abc");
        // middle 16 hex digits of MD5("abc") = 900150983cd24fb0d6963f7d28e17f72
        assertEquals("3CD24FB0D6963F7D", DeviceUtils.getMac(context));
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        // Changing ANDROID_ID after the first call leaves the result unchanged, so the first value
        // is kept.
        assertEquals("3CD24FB0D6963F7D", DeviceUtils.getMac(context));
    }

    @Test
    public void marketAndChannel() {
        assertEquals("PORTAL", MarketConfigUtils.getInstance(context).getMarket());
        assertEquals("portal", MarketConfigUtils.getChannel(context));
        // setChannel replaces the default channel, and the next getChannel returns the new value.
        MarketConfigUtils.setChannel(context, "box");
        assertEquals("box", MarketConfigUtils.getChannel(context));
    }

    @Test
    public void connectedTypeOfWifiAndNone() {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name is set by reflection because newInstance takes no name argument, and
        // getConnectedTypeName reports it.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(manager).setActiveNetworkInfo(wifi);
        assertEquals(ConnectivityManager.TYPE_WIFI, NetworkUtils.getConnectedType(context));
        assertEquals("WIFI", NetworkUtils.getConnectedTypeName(context));
        shadowOf(manager).setActiveNetworkInfo(null);
        // With no active network the type is -1 and the type name is null.
        assertEquals(-1, NetworkUtils.getConnectedType(context));
        assertNull(NetworkUtils.getConnectedTypeName(context));
    }
}

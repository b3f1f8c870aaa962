package com.jalreria.ezpacking;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gcm.GCMRegistrar;
import com.jalreria.ezpacking.custom.SharedPrefrenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void opensLogInWithoutUserAndTripListWithOne() throws Exception {
        assertTrue(Host.next(Robolectric.buildActivity(Splash_screen.class).setup().get()) instanceof LogIn);
        assertFalse(GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication()).isEmpty());
        SharedPrefrenceUtil.setPrefrence(RuntimeEnvironment.getApplication(), SharedPrefrenceUtil.USERID, "7");
        assertTrue(Host.next(Robolectric.buildActivity(Splash_screen.class).setup().get()) instanceof TripList);
    }

    @Test
    public void offlineGetsNoRegistrationIdYetOpensLogIn() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        assertTrue(Host.next(Robolectric.buildActivity(Splash_screen.class).setup().get()) instanceof LogIn);
        assertTrue(GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication()).isEmpty());
    }
}

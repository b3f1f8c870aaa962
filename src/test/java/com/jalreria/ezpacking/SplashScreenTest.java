package com.jalreria.ezpacking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.jalreria.ezpacking.custom.SharedPrefrenceUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private Intent start() throws InterruptedException {
        Splash_screen splash = Robolectric.buildActivity(Splash_screen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (int i = 0; i < 100 && shadowOf(splash).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void opensLogInWithoutUserAndTripListWithOne() throws Exception {
        assertEquals(LogIn.class.getName(), start().getComponent().getClassName());
        SharedPrefrenceUtil.setPrefrence(RuntimeEnvironment.getApplication(), SharedPrefrenceUtil.USERID, "7");
        assertEquals(TripList.class.getName(), start().getComponent().getClassName());
    }
}

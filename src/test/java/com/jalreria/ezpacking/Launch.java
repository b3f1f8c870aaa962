/*
 * Runs the app from its splash screen with no assertions. Each pass prints the screen's class and
 * its shown texts. Host.next then sets up whatever screen it started and waits for that screen's
 * server calls. The loop ends when a screen starts nothing within Host.await's turns.
 */
package com.jalreria.ezpacking;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/* The start: Splash_screen launched under Robolectric against the server stand-in; follows the
   screens the app starts until one waits for the user, and prints each (README: Run). */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(Splash_screen.class).setup().get();
        while (screen != null) {
            StringBuilder texts = new StringBuilder();
            print(screen.getWindow().getDecorView(), texts);
            System.out.println("== " + screen.getClass().getSimpleName() + texts);
            screen = Host.next(screen);
        }
    }

    /**
     * Walks the shown view tree depth first and skips hidden views together with their children. A
     * text view adds its text, or its hint in brackets when the text is empty. An image with a
     * content description adds that description in square brackets.
     */
    private static void print(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            texts.append("\n   ").append(text.getText().length() > 0 ? text.getText() : "(" + text.getHint() + ")");
        } else if (view instanceof ImageView && view.getContentDescription() != null) {
            texts.append("\n   [").append(view.getContentDescription()).append("]");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

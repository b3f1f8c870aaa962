/*
 * Gathers helpers shared by the screens: sharing text, opening a URI, snackbars and toasts,
 * starting activities, edit text checks, keyboard control, network checks, dp/px conversion and
 * tooltips. The static helpers take a Context and can be called from anywhere. The instance
 * helpers call getSystemService, getApplicationContext or finish on this object and so depend on
 * it acting as an Activity. Other screens create one with new BaseClass() and call
 * callAndFinishActivity on it, passing themselves as the context.
 */
package com.jalreria.ezpacking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nhaarman.supertooltips.ToolTip;
import com.nhaarman.supertooltips.ToolTipRelativeLayout;
import com.nhaarman.supertooltips.ToolTipView;
import com.jalreria.ezpacking.custom.SnEditText;

import java.util.regex.Pattern;

public class BaseClass extends Activity {

    static Activity mContext;
    Bitmap bitmap;


    /**
     * Only msg is attached, as EXTRA_TEXT with type text/plain. The system chooser lets the user
     * pick the target app.
     */
    public static void share_intent(Context context, String msg) {


        final Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        Uri imageUri = Uri.parse("http://www.travel-lists.example/Images/btn_male.png");
        Log.i("imageurl", "" + imageUri);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sendIntent, "Share image using"));

    }


    /**
     * Opens sName as a URI with ACTION_VIEW. If startActivity throws, for example because no
     * installed app handles the URI, a long toast is shown instead.
     */
    public static void RedirectToPlayStore(Context mContext, String sName) {
        Intent viewIntent;

        //Redirecting to the GPlay App Page
        try {
            viewIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(sName));
            mContext.startActivity(viewIntent);

        } catch (Exception e) {
            //if there is no phone that will redirect than display the Toast
            Toast.makeText(mContext, "Unable to Connect Try Again...",
                    Toast.LENGTH_LONG).show();
            e.printStackTrace();

        }
    }

    /**
     * Shows a long snackbar with white message text and a red Retry action. Retry starts mClass
     * with mBundle through callActivity.
     */
    public static void snackbar_Action(CoordinatorLayout coordinatorLayout, String msg,
                                       final Context context, final Class mClass, Bundle mBundle) {
        Snackbar snackbar1 = Snackbar.make(coordinatorLayout, msg,
                Snackbar.LENGTH_LONG);
        snackbar1.setActionTextColor(Color.RED);
        // snackbar_text is the design library's id for the snackbar's message view; looking it up
        // lets the text be recoloured.
        TextView textView1 = (TextView) snackbar1.getView().findViewById(R.id.snackbar_text);
        textView1.setTextColor(Color.WHITE);
        snackbar1.setAction("Retry", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callActivity(context, mClass, mBundle);
            }
        });

        snackbar1.show();
    }

    public static void snackbar(CoordinatorLayout coordinatorLayout, String msg) {
        Snackbar snackbar1 = Snackbar.make(coordinatorLayout, msg,
                Snackbar.LENGTH_LONG);
        snackbar1.setActionTextColor(Color.RED);
        TextView textView1 = (TextView) snackbar1.getView().findViewById(R.id.snackbar_text);
        textView1.setTextColor(Color.WHITE);
        snackbar1.show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Returns false for a null field or one holding only whitespace, because the text is trimmed
     * before its length is checked.
     */
    public boolean isEditTextValid(SnEditText mEditText) {
        if (mEditText != null) {
            if (mEditText.getText().toString().trim().length() > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public String getEditText(SnEditText mEditText) {
        return mEditText.getText().toString().trim();
    }

    /**
     * Trims the text and matches it against Android's EMAIL_ADDRESS pattern. A null field throws
     * in getEditText, unlike in isEditTextValid.
     */
    public boolean isValidEmail(SnEditText mEditText) {
        String email = getEditText(mEditText);
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        return pattern.matcher(email).matches();
    }

    // toast

    public void openMessageToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts mClass from context, adding mBundle's extras when one is given. The calling screen
     * stays on the back stack.
     */
    public static void callActivity(Context context, Class mClass, Bundle mBundle) {
        Intent mIntent = new Intent(context, mClass);
        if (mBundle != null) {
            mIntent.putExtras(mBundle);
        }
        context.startActivity(mIntent);
    }

    /**
     * NEW_TASK together with CLEAR_TASK starts mClass in a fresh task with the old one cleared, so
     * back does not return to earlier screens. The transition animation is suppressed, and
     * finishActivity is then called on this object.
     */
    public void callAndFinishActivity(Context context, Class mClass, Bundle mBundle) {
        Intent mIntent = new Intent(context, mClass);
        if (mBundle != null) {
            mIntent.putExtras(mBundle);
        }
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(mIntent);
        finishActivity();
    }

    public void finishActivity() {
        finish();
    }

    /**
     * toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
     */
    public void showKeyboard() {
        InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mgr != null) {
            mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }

    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Wraps the static check and shows the networknotavailable string as a toast when nothing is
     * connected.
     */
    public boolean isNetworkAvailable() {
        boolean netState = false;
        if (isNetworkAvailable(getApplicationContext())) {
            netState = true;
        } else {
            netState = false;
            showToast(this, getString(R.string.networknotavailable));
        }
        return netState;
    }

    /**
     * Scans every network the ConnectivityManager reports and returns true at the first one in
     * state CONNECTED. A null manager or a null array gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean netInterfaceState = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {

                    Log.i("Class", "" + info[i].getState().toString());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {


                        netInterfaceState = true;
                        break;
                    }
                }
            }
        }
        return netInterfaceState;
    }


    /**
     * Multiplies by the display density and rounds. For example, 10 dp at density 1.5 gives 15 px;
     * pxToDp divides instead, so 15 px gives 10 dp.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        int px = Math.round(dp * displayMetrics.density);
        return px;
    }

    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        int dp = Math.round(px / displayMetrics.density);
        return dp;
    }

    /**
     * Builds a red, shadowed tooltip that animates in from the top. It anchors to ImgID, or to
     * btnID when ImgID is null.
     */
    public static ToolTipView ShowGuide(ToolTipRelativeLayout mToolTipRelative, String msg, ImageView ImgID, Button btnID) {
        ToolTip myToolTip = new ToolTip()
                .withText(msg)
                .withColor(Color.RED)
                .withShadow()
                .withAnimationType(ToolTip.AnimationType.FROM_TOP);
        ToolTipView myToolTipView;
        if (ImgID == null) {
            myToolTipView = mToolTipRelative.showToolTipForView(myToolTip, btnID);
        } else {
            myToolTipView = mToolTipRelative.showToolTipForView(myToolTip, ImgID);
        }
        return myToolTipView;

    }
}

/*
 * Shows a start screen whose add image plays the zoomout animation once when the screen is
 * created. Tapping the image opens Trip through callAndFinishActivity, which starts it in a new
 * task with the old one cleared, so back does not return here.
 */
package com.jalreria.ezpacking;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class FirstTime extends Activity {
    BaseClass baseClass;
    ImageView img_tripadd;
    Animation animZoomout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firsttime_layout);
        baseClass=new BaseClass();

        img_tripadd = (ImageView)findViewById(R.id.img_tripadd);
        animZoomout= AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomout);
        img_tripadd.startAnimation(animZoomout);
        img_tripadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseClass.callAndFinishActivity(FirstTime.this,Trip.class,null);
            }
        });
    }
}

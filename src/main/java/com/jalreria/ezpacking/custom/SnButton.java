/*
 * Button subclass that passes its context and layout attributes to Button and adds no behaviour of
 * its own.
 */
package com.jalreria.ezpacking.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SnButton extends Button {

    public SnButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

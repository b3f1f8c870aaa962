/*
 * EditText subclass that passes its context and layout attributes to EditText and adds no
 * behaviour of its own.
 */
package com.jalreria.ezpacking.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class SnEditText extends EditText {

    public SnEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

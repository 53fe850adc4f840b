/*
 * Subclasses Material's TextInputEditText with only the layout-inflation constructor, so it
 * behaves exactly as its parent.
 */
package com.sysabex.dssgate.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

public class DGEditText extends TextInputEditText {

    public DGEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

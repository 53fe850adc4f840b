/*
 * Subclasses AppCompatButton with only the layout-inflation constructor, so it behaves exactly as
 * its parent.
 */
package com.sysabex.dssgate.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class DGButton extends AppCompatButton {

    public DGButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

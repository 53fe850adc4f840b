/*
 * Subclasses AppCompatTextView with only the layout-inflation constructor, so it behaves exactly
 * as its parent.
 */
package com.sysabex.dssgate.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class DGTextView extends AppCompatTextView {

    public DGTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

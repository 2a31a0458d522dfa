package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A translucent black layer that dims a light page in dark mode.
 */
public class DarkLayer extends View {
    public DarkLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x66000000);
    }
}

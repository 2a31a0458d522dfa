package com.zennomex.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.zennomex.baselibrary.R;

/**
 * Shown in place of a list that has nothing in it.
 */
public class EmptyView extends AppCompatTextView {
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText(R.string.base_no_data);
    }
}

/*
 * Strips card styling from every view the parent style builds, recursively and once, during
 * construction.
 */
package com.zennomex.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

/**
 * The same menu as MineCardStyleView, as one flat list: its cards lose corners, shadow and gaps.
 */
public class MineListStyleView extends MineCardStyleView {
    public MineListStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after super's constructor, so only children present by then are flattened.
        for (int i = 0; i < getChildCount(); i++) {
            flatten(getChildAt(i));
        }
    }

    private void flatten(View view) {
        // Each card gets zero radius and elevation and a 1-pixel bottom margin as divider. Its
        // layout params must be MarginLayoutParams.
        if (view instanceof CardView) {
            ((CardView) view).setRadius(0);
            ((CardView) view).setCardElevation(0);
            ((MarginLayoutParams) view.getLayoutParams()).setMargins(0, 0, 0, 1);
        }
        // Cards are view groups too, so cards nested inside them are flattened as well.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                flatten(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Shows the name, and the company with the position, from the intent, then one full-width image
 * per built-in background. Tapping one saves it and closes the page.
 */
package com.zennomex.contacts.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennomex.contacts.R;
import com.zennomex.contacts.presenter.MineFragmentPresenter;

/**
 * Picks the card's background among the app's own; the "me" page shows it when the server has no
 * saved card.
 */
public class BackGroundImageSetActivity extends SimplePage {
    /**
     * Display order follows this array; each entry is saved as its resource id.
     */
    private static final int[] BACKGROUNDS = {R.drawable.contact_business_card_bg, R.drawable.contact_card_bg_blue,
            R.drawable.contact_card_bg_green};

    @Override
    protected String getPageTitle() {
        return getString(R.string.base_card_background);
    }

    @Override
    protected void onBindView(Bundle savedInstanceState) {
        addText(getIntent().getStringExtra("name"));
        // Company and position share one row, separated by a space.
        addText(getIntent().getStringExtra("company") + " " + getIntent().getStringExtra("position"));
        for (int background : BACKGROUNDS) {
            ImageView ivBackground = new ImageView(this);
            ivBackground.setImageResource(background);
            ivBackground.setScaleType(ImageView.ScaleType.FIT_XY);
            ivBackground.setOnClickListener(v -> {
                // One edit in the store from MineFragmentPresenter.backgrounds puts the drawable
                // id under bg_drawable and empties bg_url.
                MineFragmentPresenter.backgrounds(this).edit().putInt("bg_drawable", background).putString("bg_url", "").apply();
                finish();
            });
            // The height is 160 raw pixels, since LayoutParams sizes are in pixels.
            rows.addView(ivBackground, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 160));
        }
    }
}

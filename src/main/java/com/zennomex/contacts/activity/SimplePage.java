/*
 * Gives its subclasses a scrollable vertical list topped by a title. setLayout builds the scroll
 * view and rows, asking getPageTitle for the first row. Subclasses then append text, buttons or
 * views to rows in onBindView.
 */
package com.zennomex.contacts.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.activity.BasePresenter;
import com.zennomex.baselibrary.activity.IBaseActivity;

/**
 * A plain screen of the "me" page: a title and rows one under the other.
 */
public abstract class SimplePage extends BaseActivity {
    /**
     * Null until setLayout creates it.
     */
    protected LinearLayout rows;

    /**
     * Called while the layout is built, so it must answer from the intent or resources alone.
     */
    protected abstract String getPageTitle();

    @Override
    protected Object setLayout() {
        ScrollView scrollView = new ScrollView(this);
        rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(rows);
        TextView title = new TextView(this);
        title.setText(getPageTitle());
        title.setTextSize(18);
        rows.addView(title);
        return scrollView;
    }

    protected TextView addText(CharSequence text) {
        TextView view = new TextView(this);
        view.setText(text);
        rows.addView(view);
        return view;
    }

    /**
     * Uses rows' context, which is this activity.
     */
    protected Button addButton(CharSequence text, View.OnClickListener listener) {
        return addButton(rows.getContext(), rows, text, listener);
    }

    /**
     * Static, so any LinearLayout can get a button the same way; it goes after the parent's
     * existing children.
     */
    public static Button addButton(Context context, LinearLayout parent, CharSequence text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        parent.addView(button);
        return button;
    }

    @Override
    protected BasePresenter createPresenter() {
        // These pages use no presenter or view contract, so both factories return null.
        return null;
    }

    @Override
    protected IBaseActivity createView() {
        return null;
    }
}

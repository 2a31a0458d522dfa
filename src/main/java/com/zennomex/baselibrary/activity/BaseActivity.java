/*
 * Base for the app's activities, built on SupportActivity. onCreate sets the layout from
 * setLayout, binds the ButterKnife views, sizes the status bar spacer and attaches the presenter
 * to the view from createView. Only then does it call onBindView, so subclasses see bound views
 * and an attached presenter. onDestroy detaches the presenter and unbinds the views before calling
 * super.
 */
package com.zennomex.baselibrary.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * An activity of the app: its layout, bound views, status bar spacer and presenter.
 */
public abstract class BaseActivity extends SupportActivity {
    private Unbinder unbinder;
    private BasePresenter presenter;

    protected abstract Object setLayout();

    protected abstract void onBindView(Bundle savedInstanceState);

    protected abstract BasePresenter createPresenter();

    protected abstract IBaseActivity createView();

    /**
     * The id of a view that stands under the status bar, 0 for none.
     */
    protected int setStatusBarView() {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object layout = setLayout();
        // setLayout may give a layout resource id (an Integer) or a ready View; any other object
        // fails the View cast.
        if (layout instanceof Integer) {
            setContentView((Integer) layout);
        } else {
            setContentView((View) layout);
        }
        unbinder = ButterKnife.bind(this);
        // A subclass that overrides setStatusBarView has its spacer resized here, before
        // onBindView.
        fitStatusBar(findViewById(setStatusBarView()));
        presenter = createPresenter();
        if (presenter != null) {
            // createView is called only when there is a presenter.
            presenter.attachView(createView());
        }
        onBindView(savedInstanceState);
    }

    /**
     * Gives the spacer the height of the status bar.
     */
    public static void fitStatusBar(View statusBarView) {
        if (statusBarView == null) {
            return;
        }
        // Looks up the platform's status_bar_height dimension; an id of 0 means it was not found,
        // and the height is left unchanged.
        int id = statusBarView.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id != 0) {
            statusBarView.getLayoutParams().height = statusBarView.getResources().getDimensionPixelSize(id);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        unbinder.unbind();
        super.onDestroy();
    }
}

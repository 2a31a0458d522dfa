/*
 * Builds the fragment's view from a layout id or a ready View, binds its views with ButterKnife,
 * fits the status bar spacer and creates the presenter. onViewCreated then runs the subclass's
 * bind step and attaches the presenter's view, and onDestroyView undoes this: dialog, presenter,
 * then bindings.
 */
package com.zennomex.baselibrary.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.zennomex.baselibrary.activity.BaseActivity;
import com.zennomex.baselibrary.config.Hippius;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * A fragment of the app: its layout, bound views, status bar spacer and presenter.
 */
public abstract class BaseFragment<P extends BasePresenter<V>, V> extends SupportFragment {
    private P presenter;
    private Unbinder unbinder;
    private ProgressDialog loading;

    /**
     * An Integer result is inflated as a layout id; any other result must be a View, or the cast
     * fails.
     */
    protected abstract Object setLayout();

    protected abstract void onBindView(Bundle savedInstanceState);

    protected abstract P createPresenter();

    protected abstract V createView();

    /**
     * The id of the view that is fitted to the status bar; the default is 0.
     */
    protected int setStatusBarView() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Object layout = setLayout();
        View view = layout instanceof Integer ? inflater.inflate((Integer) layout, container, false) : (View) layout;
        unbinder = ButterKnife.bind(this, view);
        BaseActivity.fitStatusBar(view.findViewById(setStatusBarView()));
        // The presenter is created here but gets its view only in onViewCreated, after onBindView.
        presenter = createPresenter();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subclass sets up its views before the presenter is attached and can call back into
        // them.
        onBindView(savedInstanceState);
        if (presenter != null) {
            presenter.attachView(createView());
        }
        initImmersionBar();
    }

    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    public P getPresenter() {
        return presenter;
    }

    protected void Toast(String message) {
        Toast.makeText(Hippius.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    protected void showLoading() {
        if (loading == null) {
            // One dialog, tied to the activity of the first call, is reused by every later
            // showLoading.
            loading = new ProgressDialog(getActivity());
        }
        loading.show();
    }

    protected void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        dismissLoading();
        if (presenter != null) {
            // Detaching clears the presenter's view, so getView returns null after the fragment's
            // view is gone.
            presenter.detachView();
        }
        // unbinder is set in onCreateView; unbinding clears the bound view fields.
        unbinder.unbind();
        super.onDestroyView();
    }
}

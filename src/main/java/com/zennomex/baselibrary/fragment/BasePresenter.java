/*
 * Holds a view of type V between attachView and detachView; getView returns null outside that
 * span, so callers check it first. Error parsing and toasts go through shared helpers.
 */
package com.zennomex.baselibrary.fragment;

import android.widget.Toast;

import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.utils.Utils;

import okhttp3.ResponseBody;

public class BasePresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    /**
     * {code, message} of a failed call.
     */
    protected String[] getError(Throwable e) {
        // The {code, message} pair comes from Utils.getError; this overload takes a thrown error,
        // and the one below reads a response body.
        return Utils.getError(e);
    }

    protected String[] getError(ResponseBody body) {
        return Utils.getError(body);
    }

    protected void Toast(String message) {
        Toast.makeText(Hippius.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}

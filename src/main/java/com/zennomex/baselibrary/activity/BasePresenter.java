package com.zennomex.baselibrary.activity;

public class BasePresenter<V extends IBaseActivity> {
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
}

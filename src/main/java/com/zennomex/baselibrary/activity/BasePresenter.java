package com.zennomex.baselibrary.activity;

/**
 * An activity's presenter: the fragments' presenter, for an activity's view.
 */
public class BasePresenter<V extends IBaseActivity> extends com.zennomex.baselibrary.fragment.BasePresenter<V> {
}

/*
 * Presenter behind the third-party account binding screen: it lists the user's linked accounts,
 * binds a new one and unbinds an existing one through ApiService. Each request subscribes on the
 * io scheduler and observes on the Android main thread, so every callback that touches getView()
 * runs on the UI thread. Success and failure have separate handlers per request. Failures pass
 * through the inherited getError, whose second element is the message used; a bind failure is
 * toasted, while the other two failures go to the view.
 */
package com.zennomex.contacts.presenter;

import com.zennomex.baselibrary.bean.AccessToken2;
import com.zennomex.baselibrary.bean.BindThirdPartInfo;
import com.zennomex.baselibrary.bean.ThirdPartUnbind;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.fragment.BasePresenter;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.utils.DeviceUtil;
import com.zennomex.baselibrary.utils.StringUtils;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.contacts.fragment.IBindThirdPartFragment;
import com.zennomex.contacts.net.ApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

public class BindThirdPartFragmentPresenter extends BasePresenter<IBindThirdPartFragment> {

    /**
     * Created once per presenter from the shared RetrofitClient; all three requests go through
     * this one service.
     */
    private ApiService apiService = RetrofitClient.getInstance().getService(ApiService.class);

    //=====================获取第三方信息================
    public void getThirdPartInfos() {
        apiService.getUserThirdPartInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGetThirdPartInfos, this::onGetThirdPartError);
    }

    /**
     * Keeps only entries with a non-empty open account id whose channel is exactly "android". For
     * example, a list of three where one entry has an empty id and one has channel "ios" reaches
     * the view with one entry. Removal goes through the iterator, because removing from the list
     * inside a for-each loop would throw ConcurrentModificationException.
     */
    private void onGetThirdPartInfos(ArrayList<BindThirdPartInfo> infos) {
        Iterator<BindThirdPartInfo> iterator = infos.iterator();
        while (iterator.hasNext()) {
            BindThirdPartInfo info = iterator.next();
            if (StringUtils.isEmpty(info.getOpenAccountId()) || !"android".equals(info.getChannel())) {
                iterator.remove();
            }
        }
        getView().onThirdPartInfos(infos);
    }

    private void onGetThirdPartError(Throwable e) {
        String[] error = getError(e);
        getView().onThirdPartError(error[1]);
    }

    //=====================绑定第三方================
    public void bindThirdPart(String messageId, String stateToken, String platform) {
        // Each field is wrapped as its own RequestBody part, in the order the ApiService method
        // takes them after the access token.
        RequestBody responseType = Utils.getRequestBody("implicit");
        RequestBody clientId = Utils.getRequestBody("your-client-id");
        RequestBody clientSecret = Utils.getRequestBody("c2VjcmV0");
        RequestBody deviceId = Utils.getRequestBody(DeviceUtil.getDeviceID());
        RequestBody platformPart = Utils.getRequestBody(platform);
        RequestBody stateTokenPart = Utils.getRequestBody(stateToken);
        RequestBody messageIdPart = Utils.getRequestBody(messageId);

        // The current access token from Hippius is sent alongside the multipart fields.
        apiService.bindThirdPart(Hippius.getAccessToken(), responseType, clientId, clientSecret, deviceId,
                platformPart, stateTokenPart, messageIdPart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBindThirdSuccess, this::onBindThirdError);
    }

    /**
     * A delivered response can still report failure through getSuccess(); in that case the server
     * message goes to the view's error callback instead of the success one.
     */
    private void onBindThirdSuccess(AccessToken2 accessToken) {
        if (accessToken.getSuccess())
            getView().onBindThirdPartSuccess();
        else
            getView().onBindThirdPartError(accessToken.getMessage());
    }

    /**
     * Network or parse failures here are only toasted and never reach the view, unlike the other
     * two requests.
     */
    private void onBindThirdError(Throwable e) {
        String[] error = getError(e);
        Toast(error[1]);
    }

    //=====================解绑第三方================
    public void unBindThirdPart(BindThirdPartInfo bindThirdPartInfo) {
        // The unbind body carries only the token and open account id of the entry the view passed
        // in.
        ThirdPartUnbind unbind = new ThirdPartUnbind();
        unbind.set_token(bindThirdPartInfo.get_token());
        unbind.setOpenAccountId(bindThirdPartInfo.getOpenAccountId());
        apiService.unBindThirdAccount(unbind)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onUnbindSuccess, this::onUnbindError);
    }

    private void onUnbindSuccess(Response<ResponseBody> response) {
        // Status 204 is the only success case. Any other status below 300 reads its message from
        // the normal body, and 300 and above reads it from the error body.
        if (response.code() == 204) {
            getView().onUnBindSuccess();
        } else if (response.code()<300){
            String[] error = getError(response.body());
            getView().onUnBindError(error[1]);
        }else {
            String[] error = getError(response.errorBody());
            getView().onUnBindError(error[1]);
        }
    }

    private void onUnbindError(Throwable e) {
        String[] error = getError(e);
        getView().onUnBindError(error[1]);
    }


}

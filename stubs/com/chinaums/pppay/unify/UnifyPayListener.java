// Stand-in for the ChinaUMS unified pay SDK (not served, a billing service).
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String payType, String responseData);
}

// Stand-in for the ChinaUMS unified pay SDK (not served, a billing service).
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}

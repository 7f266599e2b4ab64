/*
 * Two-level holder: the outer object keeps one nested response object, which keeps only trade_no,
 * so reading it needs a null check at each level.
 */
package com.cyvato.tourguidepass.bean;

/**
 * 支付宝支付结果
 */

public class ZhiFuBaoReSultBean {
    private AlipayTradeAppPayResponseBean alipay_trade_app_pay_response;

    public AlipayTradeAppPayResponseBean getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public static class AlipayTradeAppPayResponseBean {
        private String trade_no;

        public String getTrade_no() {
            return trade_no;
        }
    }
}

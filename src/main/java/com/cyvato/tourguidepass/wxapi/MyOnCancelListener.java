/*
 * Callback that the loading dialog invokes after its cancel button has dismissed it.
 */
package com.cyvato.tourguidepass.wxapi;

/**
 * 等待框取消回调方法
 *
 */
public interface MyOnCancelListener {
    void cancel();
}

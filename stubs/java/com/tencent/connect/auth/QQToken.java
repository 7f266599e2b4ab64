// Stand-in for the QQ Connect SDK's QQToken (com.tencent.connect.auth), written from its callers: the token a Tencent instance hands to UserInfo; without a QQ session it holds nothing.
package com.tencent.connect.auth;

public class QQToken {
}

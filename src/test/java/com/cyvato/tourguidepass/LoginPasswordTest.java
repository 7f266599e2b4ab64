package com.cyvato.tourguidepass;

import com.cyvato.tourguidepass.utils.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The login and password forms send the password as its MD5 hex digest. */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordTest {
    @Test
    public void passwordIsSentAsLowerCaseMd5Hex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5Util.md5("123456"));
        assertEquals("00000000000000000000000000000000".length(), MD5Util.md5("密码").length());
    }
}

/*
 * Encodes a text as the Base64 of its UTF-8 bytes on one line, since NO_WRAP leaves out the line
 * breaks Base64 output would otherwise contain.
 */
package com.prirator.mm.common.util;

import android.util.Base64;

import java.nio.charset.Charset;

/*************************************************************************
 * 密码加密：发往服务器的密码（含手势密码）以 Base64 编码传输
 *************************************************************************/
public class EncryptUtil {

    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}

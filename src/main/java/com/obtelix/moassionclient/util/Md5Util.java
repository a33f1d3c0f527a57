/*
 * Returns the MD5 of a string as 32 lowercase hex digits, or the text "null" if MD5 is
 * unavailable.
 */
package com.obtelix.moassionclient.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {


    public static String computeMd5(String content){
        String returnStr=null;

        try {
            MessageDigest messageDigest= MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(content.getBytes());

            // BigInteger drops leading zero bytes, so the hex is left-padded with zeros to 32
            // digits. The bytes come from the default charset.
            BigInteger bigInteger=new BigInteger(1, messageDigest.digest());
            returnStr=bigInteger.toString(16);
            while (returnStr.length() < 32) {
                returnStr = "0"+returnStr;
            }
            returnStr =returnStr.toLowerCase();
        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        }

        return returnStr == null ? "null" : returnStr;
    }
}

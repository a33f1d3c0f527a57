// Stand-in for the Hyphenate SDK's EMError: the error codes the app compares with and the IM stand-in reports (values of the SDK's error table).
package com.hyphenate;

public class EMError {

    public static final int INVALID_USER_NAME = 101;
    public static final int INVALID_PASSWORD = 102;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
}

// Stand-in for the Hyphenate SDK's HyphenateException: the checked error of the SDK stand-in's calls.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}

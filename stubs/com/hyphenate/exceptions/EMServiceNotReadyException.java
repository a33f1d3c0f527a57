// Stand-in for the Hyphenate SDK's EMServiceNotReadyException: a call cannot be placed (not logged in, or a call is already going on).
package com.hyphenate.exceptions;

public class EMServiceNotReadyException extends HyphenateException {

    public EMServiceNotReadyException(String message) {
        super(message);
    }
}

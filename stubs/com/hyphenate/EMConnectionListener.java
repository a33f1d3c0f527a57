// Stand-in for the Hyphenate SDK's EMConnectionListener: told when the session with the IM stand-in comes up or is lost.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}

// Stand-in for the Hyphenate SDK's EMCallStateChangeListener: told of each step of a call, with the states and errors the call screens handle.
package com.hyphenate.chat;

public interface EMCallStateChangeListener {

    enum CallState {
        CONNECTING,
        CONNECTED,
        ACCEPTED,
        ANSWERING,
        DISCONNECTED,
        NETWORK_UNSTABLE,
        NETWORK_NORMAL,
        NETWORK_DISCONNECTED,
        VIDEO_PAUSE,
        VIDEO_RESUME,
        VOICE_PAUSE,
        VOICE_RESUME
    }

    enum CallError {
        ERROR_NONE,
        REJECTED,
        ERROR_BUSY,
        ERROR_NO_DATA
    }

    void onCallStateChanged(CallState callState, CallError error);
}

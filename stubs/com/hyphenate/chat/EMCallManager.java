// Stand-in for the Hyphenate SDK's EMCallManager: places, answers and ends the logged-in account's call through imservice.ImService and reports its states to the listeners and an incoming call as a broadcast (no media: nothing is recorded or rendered).
package com.hyphenate.chat;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMLocalSurfaceView;
import com.hyphenate.media.EMOppositeSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import imservice.ImService;

public class EMCallManager {

    public static class EMVideoCallHelper {

        EMVideoCallHelper() {
        }
    }

    private final EMClient client;
    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final EMCallOptions callOptions = new EMCallOptions();
    private final EMVideoCallHelper videoCallHelper = new EMVideoCallHelper();

    EMCallManager(EMClient client) {
        this.client = client;
    }

    public EMCallOptions getCallOptions() {
        return callOptions;
    }

    public EMVideoCallHelper getVideoCallHelper() {
        return videoCallHelper;
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * The action of the broadcast sent through the app's Context (the one given to EMClient.init)
     * when a call comes in: extras "from" (the caller's account) and "type" ("video" or "voice").
     * Until the call is answered, refused or ended it keeps ringing.
     */
    public String getIncomingCallBroadcastAction() {
        return "com.hyphenate.chat.incoming_call";
    }

    public void makeVoiceCall(String to, String ext) throws EMServiceNotReadyException {
        makeCall(to, false, ext);
    }

    public void makeVideoCall(String to, String ext) throws EMServiceNotReadyException {
        makeCall(to, true, ext);
    }

    /** Answers the call ringing for this account; nothing if there is none. */
    public void answerCall() {
        ImService.Call call = currentCall();
        if (call != null) {
            ImService.answer(call, client.currentUser());
        }
    }

    /** Refuses the call ringing for this account; nothing if there is none. */
    public void rejectCall() {
        ImService.Call call = currentCall();
        if (call != null) {
            ImService.reject(call, client.currentUser());
        }
    }

    /** Hangs up this account's call, ringing or answered; nothing if there is none. */
    public void endCall() {
        ImService.Call call = currentCall();
        if (call != null) {
            ImService.hangUp(call, client.currentUser());
        }
    }

    public void pauseVoiceTransfer() throws HyphenateException {
        setTransferPaused(false, true);
    }

    public void resumeVoiceTransfer() throws HyphenateException {
        setTransferPaused(false, false);
    }

    public void pauseVideoTransfer() throws HyphenateException {
        setTransferPaused(true, true);
    }

    public void resumeVideoTransfer() throws HyphenateException {
        setTransferPaused(true, false);
    }

    /** The stand-in renders no video, so the views only stay as the screen set them up. */
    public void setSurfaceView(EMLocalSurfaceView localView, EMOppositeSurfaceView oppositeView) {
    }

    /** The stand-in has no camera to switch. */
    public void switchCamera() {
    }

    void incoming(ImService.Call call) {
        Context context = client.context();
        if (context != null) {
            context.sendBroadcast(new Intent(getIncomingCallBroadcastAction())
                    .putExtra("from", call.caller).putExtra("type", call.video ? "video" : "voice"));
        }
    }

    void stateChanged(EMCallStateChangeListener.CallState state, EMCallStateChangeListener.CallError error) {
        client.log("call " + state + " " + error);
        for (EMCallStateChangeListener listener : listeners) {
            listener.onCallStateChanged(state, error);
        }
    }

    void reset() {
        listeners.clear();
    }

    private void makeCall(String to, boolean video, String ext) throws EMServiceNotReadyException {
        String user = client.currentUser();
        if (user == null || ImService.placeCall(user, to, video, ext) == null) {
            throw new EMServiceNotReadyException(user == null ? "not logged in"
                    : "no session with the IM service, or a call is going on");
        }
    }

    private void setTransferPaused(boolean video, boolean paused) throws HyphenateException {
        ImService.Call call = currentCall();
        if (call == null || !ImService.setTransferPaused(call, client.currentUser(), video, paused)) {
            throw new HyphenateException("no call going on");
        }
    }

    private ImService.Call currentCall() {
        String user = client.currentUser();
        return user == null ? null : ImService.currentCall(user);
    }
}

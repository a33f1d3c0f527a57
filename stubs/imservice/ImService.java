// Stand-in for the IM and call server behind the Hyphenate SDK stand-in: sessions per account, cmd message routing and calls, all in-process, with hooks for tests and tries.
package imservice;

import com.hyphenate.EMError;
import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Everything the service tells a party runs on one background delivery thread, in the order it was
 * posted, never on the caller's thread. State lives in static fields: call {@link #reset()} between
 * tests (after the test: the app adds its listeners when it starts).
 */
public final class ImService {

    /** A party logged in to the service: the app's SDK client or a robot. Called on the delivery thread. */
    public interface Endpoint {

        void receive(Message message);

        void disconnected(int error);

        void incomingCall(Call call);

        void callStateChanged(Call call, CallState state, CallError error);
    }

    /** A cmd message: an action and its attributes (String, or Long/Integer for long ones). */
    public static final class Message {
        public final String from;
        public final String to;
        public final String action;
        private final Map<String, Object> attributes;

        public Message(String from, String to, String action, Map<String, ?> attributes) {
            if (action == null) {
                throw new IllegalArgumentException("a cmd message needs an action");
            }
            this.from = from;
            this.to = to;
            this.action = action;
            this.attributes = Collections.unmodifiableMap(new LinkedHashMap<String, Object>(
                    attributes == null ? Collections.<String, Object>emptyMap() : attributes));
        }

        public Map<String, Object> attributes() {
            return attributes;
        }

        /** The attribute if it is a String, else null. */
        public String stringAttribute(String name) {
            Object value = attributes.get(name);
            return value instanceof String ? (String) value : null;
        }

        @Override
        public String toString() {
            return "Message{" + from + " -> " + to + ", " + action + ", " + attributes + "}";
        }
    }

    /** A call between two accounts; the callee answers, refuses or is busy, either side hangs up. */
    public static final class Call {
        public final String caller;
        public final String callee;
        public final boolean video;
        public final String ext;
        private boolean rang;
        private boolean answered;
        private boolean ended;
        private final Set<String> voicePaused = new HashSet<>();
        private final Set<String> videoPaused = new HashSet<>();

        Call(String caller, String callee, boolean video, String ext) {
            this.caller = caller;
            this.callee = callee;
            this.video = video;
            this.ext = ext;
        }

        public boolean isAnswered() {
            synchronized (lock) {
                return answered;
            }
        }

        public boolean isEnded() {
            synchronized (lock) {
                return ended;
            }
        }

        /** Whether this party has paused sending its voice. */
        public boolean isVoicePaused(String account) {
            synchronized (lock) {
                return voicePaused.contains(account);
            }
        }

        /** Whether this party has paused sending its video. */
        public boolean isVideoPaused(String account) {
            synchronized (lock) {
                return videoPaused.contains(account);
            }
        }

        String peerOf(String account) {
            return caller.equals(account) ? callee : caller;
        }

        boolean hasParty(String account) {
            return caller.equals(account) || callee.equals(account);
        }

        @Override
        public String toString() {
            return "Call{" + caller + " -> " + callee + (video ? ", video" : ", voice")
                    + (ended ? ", ended" : answered ? ", answered" : ", ringing") + "}";
        }
    }

    private static final Object lock = new Object();
    private static final Map<String, Endpoint> sessions = new HashMap<>();
    private static final List<Message> log = new ArrayList<>();
    private static final List<Call> calls = new ArrayList<>();
    private static final List<Runnable> resetHooks = new CopyOnWriteArrayList<>();
    private static final List<Throwable> failures = new CopyOnWriteArrayList<>();
    private static int generation;

    private static final Object idle = new Object();
    private static int pending;
    private static volatile Thread deliveryThread;
    private static final ExecutorService delivery = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "im-service-delivery");
            thread.setDaemon(true);
            deliveryThread = thread;
            return thread;
        }
    });

    private ImService() {
    }

    // ---- delivery thread ----

    /** Runs the task on the delivery thread after everything posted before it. A task that throws is kept in {@link #failures()}. */
    public static void post(final Runnable task) {
        final int postedIn;
        synchronized (lock) {
            postedIn = generation;
        }
        synchronized (idle) {
            pending++;
        }
        delivery.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (lock) {
                        if (postedIn != generation) {
                            return;
                        }
                    }
                    task.run();
                } catch (Throwable t) {
                    failures.add(t);
                    t.printStackTrace();
                } finally {
                    synchronized (idle) {
                        pending--;
                        idle.notifyAll();
                    }
                }
            }
        });
    }

    /** Waits until the delivery thread has run everything posted, including what those tasks posted (at most 10 s). */
    public static void awaitIdle() {
        if (Thread.currentThread() == deliveryThread) {
            throw new IllegalStateException("awaitIdle on the delivery thread would wait for itself");
        }
        long deadline = System.currentTimeMillis() + 10000;
        synchronized (idle) {
            while (pending > 0) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    throw new IllegalStateException("IM service still busy after 10 s");
                }
                try {
                    idle.wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** What delivered tasks threw (e.g. a listener of the app), oldest first. */
    public static List<Throwable> failures() {
        return new ArrayList<>(failures);
    }

    /** Drops all sessions, messages, calls and queued deliveries, and resets the SDK client and the robots. */
    public static void reset() {
        synchronized (lock) {
            generation++;
            sessions.clear();
            log.clear();
            calls.clear();
        }
        if (Thread.currentThread() != deliveryThread) {
            awaitIdle();
        }
        for (Runnable hook : resetHooks) {
            hook.run();
        }
        failures.clear();
    }

    /** Wiring for the SDK client and the robot stand-in: run on {@link #reset()}. */
    public static void onReset(Runnable hook) {
        resetHooks.add(hook);
    }

    // ---- sessions ----

    /** Logs the endpoint in as the account; another endpoint of that account is put out with USER_LOGIN_ANOTHER_DEVICE. */
    public static void login(String account, Endpoint endpoint) {
        synchronized (lock) {
            Endpoint old = sessions.get(account);
            if (old != null && old != endpoint) {
                endCallsOf(account);
                postDisconnected(old, EMError.USER_LOGIN_ANOTHER_DEVICE);
            }
            sessions.put(account, endpoint);
        }
    }

    /** Ends the account's session if this endpoint holds it; its call, if any, is hung up. */
    public static void logout(String account, Endpoint endpoint) {
        synchronized (lock) {
            if (sessions.get(account) == endpoint) {
                endCallsOf(account);
                sessions.remove(account);
            }
        }
    }

    public static boolean isLoggedIn(String account) {
        synchronized (lock) {
            return sessions.containsKey(account);
        }
    }

    /** Hook: the service drops the account's session and tells it onDisconnected(error), e.g. EMError.USER_LOGIN_ANOTHER_DEVICE. False if it was not logged in. */
    public static boolean disconnect(String account, int error) {
        synchronized (lock) {
            Endpoint endpoint = sessions.get(account);
            if (endpoint == null) {
                return false;
            }
            endCallsOf(account);
            sessions.remove(account);
            postDisconnected(endpoint, error);
            return true;
        }
    }

    private static void postDisconnected(final Endpoint endpoint, final int error) {
        post(new Runnable() {
            @Override
            public void run() {
                endpoint.disconnected(error);
            }
        });
    }

    // ---- messages ----

    /** Sends a message from a logged-in endpoint: logged, then delivered to the addressee if logged in. False if the sender is not logged in as message.from. */
    public static boolean send(Endpoint sender, Message message) {
        synchronized (lock) {
            if (message.from == null || sessions.get(message.from) != sender) {
                return false;
            }
            route(message);
            return true;
        }
    }

    /** Hook: delivers a cmd message from any account (a robot, "admin") to an account; values are String or Long. True if the addressee is logged in. */
    public static boolean deliverCmd(String from, String to, String action, Map<String, ?> attributes) {
        synchronized (lock) {
            return route(new Message(from, to, action, attributes));
        }
    }

    /** Hook: as {@link #deliverCmd(String, String, String, Map)} with String attributes given as name, value, name, value... */
    public static boolean deliverCmd(String from, String to, String action, String... namesAndValues) {
        Map<String, String> attributes = new LinkedHashMap<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            attributes.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return deliverCmd(from, to, action, attributes);
    }

    /** Hook: the messages sent to the account since the last reset (delivered or not), oldest first. */
    public static List<Message> sentTo(String account) {
        List<Message> result = new ArrayList<>();
        synchronized (lock) {
            for (Message message : log) {
                if (account.equals(message.to)) {
                    result.add(message);
                }
            }
        }
        return result;
    }

    private static boolean route(final Message message) {
        log.add(message);
        final Endpoint addressee = sessions.get(message.to);
        if (addressee == null) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                addressee.receive(message);
            }
        });
        return true;
    }

    // ---- calls ----

    /** Places a call: the caller hears CONNECTING, then CONNECTED once the callee (logged in) rings, or DISCONNECTED/ERROR_BUSY if the callee is in a call. Null if the caller is not logged in or already in a call. */
    public static Call placeCall(String from, String to, boolean video, String ext) {
        synchronized (lock) {
            if (!sessions.containsKey(from) || currentCallOf(from) != null) {
                return null;
            }
            final Call call = new Call(from, to, video, ext);
            calls.add(call);
            notifyState(from, call, CallState.CONNECTING, CallError.ERROR_NONE);
            final Endpoint callee = sessions.get(to);
            if (callee == null) {
                return call;
            }
            if (currentCallOf(to) != call) {
                call.ended = true;
                calls.remove(call);
                notifyState(from, call, CallState.DISCONNECTED, CallError.ERROR_BUSY);
                return call;
            }
            call.rang = true;
            post(new Runnable() {
                @Override
                public void run() {
                    callee.incomingCall(call);
                }
            });
            notifyState(from, call, CallState.CONNECTED, CallError.ERROR_NONE);
            return call;
        }
    }

    /** The callee answers a ringing call: it hears ANSWERING and ACCEPTED, the caller ACCEPTED. */
    public static boolean answer(Call call, String account) {
        synchronized (lock) {
            if (!isRingingFor(call, account)) {
                return false;
            }
            call.answered = true;
            notifyState(call.callee, call, CallState.ANSWERING, CallError.ERROR_NONE);
            notifyState(call.callee, call, CallState.ACCEPTED, CallError.ERROR_NONE);
            notifyState(call.caller, call, CallState.ACCEPTED, CallError.ERROR_NONE);
            return true;
        }
    }

    /** The callee refuses a ringing call: the caller hears DISCONNECTED/REJECTED. */
    public static boolean reject(Call call, String account) {
        return refuse(call, account, CallError.REJECTED);
    }

    /** The callee answers a ringing call as busy: the caller hears DISCONNECTED/ERROR_BUSY. */
    public static boolean busy(Call call, String account) {
        return refuse(call, account, CallError.ERROR_BUSY);
    }

    /** Either side ends the call: both hear DISCONNECTED/ERROR_NONE. */
    public static boolean hangUp(Call call, String account) {
        synchronized (lock) {
            if (call.ended || !call.hasParty(account)) {
                return false;
            }
            end(call, CallError.ERROR_NONE, CallError.ERROR_NONE);
            return true;
        }
    }

    /** A party pauses or resumes sending its voice or video; the other side hears VOICE/VIDEO_PAUSE/RESUME. */
    public static boolean setTransferPaused(Call call, String account, boolean video, boolean paused) {
        synchronized (lock) {
            if (call.ended || !call.hasParty(account)) {
                return false;
            }
            Set<String> pausedParties = video ? call.videoPaused : call.voicePaused;
            if (paused) {
                pausedParties.add(account);
            } else {
                pausedParties.remove(account);
            }
            CallState state = video ? (paused ? CallState.VIDEO_PAUSE : CallState.VIDEO_RESUME)
                    : (paused ? CallState.VOICE_PAUSE : CallState.VOICE_RESUME);
            notifyState(call.peerOf(account), call, state, CallError.ERROR_NONE);
            return true;
        }
    }

    /** Hook: the media link of the account's call changes: state NETWORK_UNSTABLE, NETWORK_NORMAL or NETWORK_DISCONNECTED, with an error such as ERROR_NO_DATA. False if the account has no call. */
    public static boolean reportNetwork(String account, CallState state, CallError error) {
        if (state != CallState.NETWORK_UNSTABLE && state != CallState.NETWORK_NORMAL
                && state != CallState.NETWORK_DISCONNECTED) {
            throw new IllegalArgumentException("not a network state: " + state);
        }
        synchronized (lock) {
            Call call = currentCallOf(account);
            if (call == null) {
                return false;
            }
            notifyState(account, call, state, error);
            return true;
        }
    }

    /** The account's call that has not ended (ringing or answered), or null. */
    public static Call currentCall(String account) {
        synchronized (lock) {
            return currentCallOf(account);
        }
    }

    private static Call currentCallOf(String account) {
        for (Call call : calls) {
            if (call.hasParty(account)) {
                return call;
            }
        }
        return null;
    }

    private static boolean isRingingFor(Call call, String account) {
        return call.rang && !call.answered && !call.ended && call.callee.equals(account);
    }

    private static boolean refuse(Call call, String account, CallError callerError) {
        synchronized (lock) {
            if (!isRingingFor(call, account)) {
                return false;
            }
            end(call, callerError, CallError.ERROR_NONE);
            return true;
        }
    }

    private static void end(Call call, CallError callerError, CallError calleeError) {
        call.ended = true;
        calls.remove(call);
        notifyState(call.caller, call, CallState.DISCONNECTED, callerError);
        if (call.rang) {
            notifyState(call.callee, call, CallState.DISCONNECTED, calleeError);
        }
    }

    private static void endCallsOf(String account) {
        Call call = currentCallOf(account);
        if (call != null) {
            end(call, CallError.ERROR_NONE, CallError.ERROR_NONE);
        }
    }

    /** Tells the account's endpoint as it is now (e.g. before a logout removes it). */
    private static void notifyState(String account, final Call call, final CallState state, final CallError error) {
        final Endpoint endpoint = sessions.get(account);
        if (endpoint == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                endpoint.callStateChanged(call, state, error);
            }
        });
    }
}

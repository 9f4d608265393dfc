/*
 * Forwards Firebase Cloud Messaging callbacks to the listener AppContext holds. The listener is
 * looked up on every call, so one set later still gets later events; while none is set, messages
 * and tokens are dropped.
 */
package app.ads;

import b.a.ac.FCMBaseServiceListener;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.start.game.AppContext;

/**
 * Receives push messages and tokens and hands them to the game's listener, when it set one.
 */
public class FCMBaseService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        FCMBaseServiceListener listener = AppContext.getInstance().getFCMServiceListener();
        if (listener != null) {
            // Only the message's data map is passed on.
            listener.onMessageReceived(remoteMessage.getData());
        }
    }

    @Override
    public void onNewToken(String token) {
        FCMBaseServiceListener listener = AppContext.getInstance().getFCMServiceListener();
        if (listener != null) {
            listener.onNewToken(token);
        }
    }
}

package b.a.ac;

import java.util.Map;

/**
 * Receives the push messages and tokens that FCMBaseService gets.
 */
public interface FCMBaseServiceListener {
    void onMessageReceived(Map<String, String> data);

    void onNewToken(String token);
}

package app.ads.verify;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Answer of a purchase verification, on the main thread.
 */
public interface VerificationCallback {
    void onSuccess(List<Purchase> purchases);

    void onFailure(String error);
}

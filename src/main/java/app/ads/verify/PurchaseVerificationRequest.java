/*
 * Pairs the purchases to check with the callback that PurchaseVerificationTask.start calls. Both
 * are fixed at construction, and the list is kept as passed.
 */
package app.ads.verify;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * The purchases to verify and who hears the answer.
 */
public class PurchaseVerificationRequest {
    private VerificationCallback callback;
    private List<Purchase> purchases;

    public PurchaseVerificationRequest(VerificationCallback callback, List<Purchase> purchases) {
        this.callback = callback;
        this.purchases = purchases;
    }

    public VerificationCallback getCallback() {
        return callback;
    }

    public List<Purchase> getPurchases() {
        return purchases;
    }
}

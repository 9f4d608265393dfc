// Stand-in for the optional share adapter jar (it wraps Facebook sharing, which can't be had here),
// written for this project; not the vendor's code.
package b.a.aa;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import app.common.FacebookShareCallback;
import app.common.FacebookShareLinkContent;
import app.common.FacebookSharePhoto;
import app.common.IShare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares through the system's share chooser: a link as text, a photo as a PNG file. The chooser's
 * result, handed back through onActivityResult, answers the callback of the last share.
 */
public class ShareReceiver implements IShare {
    private static final int REQUEST_CODE = 6401;

    private Application application;
    private Activity activity;
    private FacebookShareCallback callback;

    private ShareReceiver() {
    }

    /** Found and called by ShareAdapterLoader through reflection. */
    public static IShare initShare() {
        return new ShareReceiver();
    }

    @Override
    public void init(Application application, boolean debug) {
        this.application = application;
    }

    @Override
    public void initFacebook(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        FacebookShareCallback answered = callback;
        callback = null;
        if (resultCode == Activity.RESULT_OK) {
            answered.onSuccess();
        } else {
            answered.onCancel();
        }
    }

    @Override
    public void shareLinkContent(FacebookShareLinkContent content, FacebookShareCallback callback) {
        if (TextUtils.isEmpty(content.getContentUrl())) {
            callback.onError("no link to share");
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, content.getContentUrl());
        share(send, callback);
    }

    @Override
    public void sharePhotoContent(FacebookSharePhoto photo, FacebookShareCallback callback) {
        if (photo.getBitmap() == null) {
            callback.onError("no photo to share");
            return;
        }
        File file = new File(application.getCacheDir(), "share_photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            callback.onError(e.getMessage());
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        share(send, callback);
    }

    /** Opens the chooser from the activity given to initFacebook and keeps the callback. */
    private void share(Intent send, FacebookShareCallback callback) {
        if (activity == null) {
            callback.onError("shareInit was not called");
            return;
        }
        this.callback = callback;
        activity.startActivityForResult(Intent.createChooser(send, null), REQUEST_CODE);
    }
}

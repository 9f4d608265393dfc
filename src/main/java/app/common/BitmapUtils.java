package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.adapi.BusinessThreadExecutorProxy;
import app.ads.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {

  /**
   * Downloads the image on the async thread, decodes it scaled down to about width x height and
   * sets it on the main thread. A failure is only logged and leaves the view as it is.
   */
  public static void setNetworkUrlImage(Context context, final String url, final ImageView imageView, final int width, final int height) {
    BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
      @Override
      public void run() {
        try {
          HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
          InputStream in = connection.getInputStream();
          ByteArrayOutputStream out = new ByteArrayOutputStream();
          byte[] buffer = new byte[4096];
          for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
          }
          in.close();
          byte[] data = out.toByteArray();
          BitmapFactory.Options options = new BitmapFactory.Options();
          options.inJustDecodeBounds = true;
          BitmapFactory.decodeByteArray(data, 0, data.length, options);
          // Halves the size while both sides stay at least the wanted size.
          int sample = 1;
          while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
          }
          options.inJustDecodeBounds = false;
          options.inSampleSize = sample;
          final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
          BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
              imageView.setImageBitmap(bitmap);
            }
          });
        } catch (Exception e) {
          Logger.log("image load failed: " + url + ", " + e);
        }
      }
    });
  }
}

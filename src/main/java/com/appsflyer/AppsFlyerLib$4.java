/*
 * Callback that merges an incoming map into the attribution map passed to its constructor, turns
 * that map into JSON under the key "deeplinkAttribution" while the weakly held context survives,
 * and then hands it on; on failure it saves the map without merging and forwards the message.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$4 implements t.b_2 {
   private AppsFlyerLib ॱ;
   private Map ˏ;
   private WeakReference ˊ;

   AppsFlyerLib$4(AppsFlyerLib appsFlyerLib, Map attributionData, WeakReference contextRef) {
      this.ॱ = appsFlyerLib;
      this.ˏ = attributionData;
      this.ˊ = contextRef;
   }

   // Stores the attribution data as JSON while the context is still alive.
   private void ˊ(Map<String, String> map) {
      if (this.ˊ.get() != null) {
         String json = new JSONObject(map).toString();
         AppsFlyerLib.ˏ((Context)this.ˊ.get(), "deeplinkAttribution", json);
      }
   }

   @Override
   public final void ˎ(Map<String, String> map) {
      // Incoming entries overwrite same-named keys in the stored map object itself, so anyone else
      // holding that map sees the merge too.
      for (String key : map.keySet()) {
         this.ˏ.put(key, map.get(key));
      }

      this.ˊ(this.ˏ);
      AppsFlyerLib.access$8800(this.ˏ);
   }

   @Override
   public final void ॱ(String str) {
      // When the static listener is null, nothing is saved or reported.
      if (AppsFlyerLib.ˋॱ != null) {
         this.ˊ(this.ˏ);
         AppsFlyerLib.ˋॱ.onAttributionFailure(str);
      }
   }
}

// Stand-in for the AppsFlyer SDK, written for this project; not the vendor's code.
package com.appsflyer;

import java.util.Map;

/**
 * Holds the callback shape that deep-link attribution answers through.
 */
final class t {

    private t() {
    }

    interface b_2 {
        /** Attribution data arrived. */
        void ˎ(Map<String, String> map);

        /** Attribution failed. */
        void ॱ(String error);
    }
}

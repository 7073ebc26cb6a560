// Stand-in for the billing library's purchase check, under the names the main screen calls.
// There is no store here, so no purchase is ever confirmed and the listener is never called.
package com.a.a;

import android.app.Activity;

public class a {

    public interface a_2 {
        void a(String productId);
    }

    public a(Activity activity) {
    }

    public void a(a_2 listener) {
    }

    /** Checks the purchase: unpaid, so nothing is confirmed. */
    public void a() {
    }
}

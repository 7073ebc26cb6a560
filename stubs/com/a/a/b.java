// Stand-in for the billing library's purchase query, under the names the main screen calls.
// There is no store here: every query reports no purchases, so the app runs unpaid.
package com.a.a;

import android.content.Context;

import java.util.ArrayList;

public class b {

    public interface a {
        void a(String message);

        void b(String message);

        /** The purchases found for the package. */
        void a(ArrayList<c> purchases);
    }

    private a listener;

    public b(Context context) {
    }

    public void a(a listener) {
        this.listener = listener;
    }

    /** Asks for the package's purchases: none. */
    public void a(Context context, String packageName) {
        if (listener != null)
            listener.a(new ArrayList<c>());
    }
}

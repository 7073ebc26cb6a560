// Stand-in for the ads page ("More Apps"): a plain screen, since there is no ad server here.
package gifts.helsy.new_adspage2;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AdsMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("More Apps");
        setContentView(text);
    }
}

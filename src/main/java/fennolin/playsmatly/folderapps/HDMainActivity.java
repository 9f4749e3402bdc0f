/*
 * Shows the activity_main_hd layout and does nothing more; no views are looked up or wired.
 */
package fennolin.playsmatly.folderapps;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class HDMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_hd);
    }
}

/*
 * Stand-in for the device that starts the app: runs the launcher MainActivity on Robolectric
 * against the backend stand-in, with a device id set as a device has one, and prints the tabs and
 * titles on its screen. Start it with: mvn -q test -Dtest=Launcher
 */
package host;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.PriroVan.BengaliSong.MainActivity;
import com.PriroVan.BengaliSong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.IOException;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

    // Starts the backend stand-in on the port of R.string.base_url, then the app, and waits for its tabs.
    public static MainActivity launch() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        Backend.start(Uri.parse(context.getString(R.string.base_url)).getPort());
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 10000;
        while (tabLayout.getTabCount() == 0 && System.currentTimeMillis() < deadline) {
            looper.poll(50);
            looper.idle();
        }
        return activity;
    }

    @Test
    public void start() throws IOException {
        MainActivity activity = launch();
        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        ListView listView = activity.findViewById(R.id.listView);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).select();
            System.out.println("[" + tabLayout.getTabAt(i).getText() + "]");
            for (int j = 0; j < listView.getCount(); j++) {
                System.out.println("    " + listView.getItemAtPosition(j));
            }
        }
    }
}

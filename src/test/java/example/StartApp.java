/*
 * Launches the app's launcher activity with a simulated band already connected and bound, and with
 * step and heart rate values set on the band. It then taps the sync line and prints the text of
 * every visible view. A local AppServer is started and its URL stored first, so the app's HTTP
 * calls go to it, and the band is bound before the launcher activity starts.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.id.app.comm.lib.utils.SPUtils;
import com.vallelia.ble.SimulatedBand;
import com.vallelia.ble.bluetooth.device.BLEDevice;
import com.vallelia.veryfitpro.R;
import com.vallelia.veryfitpro.common.ble.BleSdkWrapper;
import com.vallelia.veryfitpro.common.http.HttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.server.AppServer;

/** Starts the app from the launcher with a simulated band bound, taps the sync line and prints what the screen shows: mvn -B test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppServer server = new AppServer();
        SPUtils.put(HttpClient.SERVER_URL_KEY, server.url());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BLEDevice band = new BLEDevice();
        band.mDeviceAddress = "C0:00:00:00:00:01";
        band.mDeviceName = "Band";
        SimulatedBand.inRange.add(band);
        SimulatedBand.liveData.step = 5230;
        SimulatedBand.liveData.heartRate = 72;
        BleSdkWrapper.connect(band);
        idle(2000);
        BleSdkWrapper.bind();
        idle(1000);

        // Resolves the launcher activity from the package manager and loads it by class name, so
        // the launcher class is not named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        screen.findViewById(R.id.tv_sync_state).performClick();
        idle(5000);
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        server.stop();
    }

    /**
     * Runs millis / 100 steps, each sleeping 5 ms of real time and then advancing the looper by
     * 100 ms. For example, 2000 ms gives 20 steps, and anything under 100 ms does nothing. The
     * real sleeps let threads outside the looper, such as the server, make progress.
     */
    private static void idle(long millis) throws InterruptedException {
        for (int i = 0; i < millis / 100; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Walks the view tree depth first and prints only non-empty texts. A hidden view group returns
     * early, so none of its children are printed even if they are visible.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

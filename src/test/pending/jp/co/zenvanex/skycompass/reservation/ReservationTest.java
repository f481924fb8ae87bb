package jp.co.zenvanex.skycompass.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Calendar;
import java.util.Scanner;

import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.R;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reservation screens against the API stand-in (stubs/api_server.py, its reservation event 1). */
@RunWith(RobolectricTestRunner.class)
public class ReservationTest {
    private static Process server;
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ProcessBuilder("python3", "stubs/api_server.py", "--port", "0", "--data", "stubs/api-data.json")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        base = line.substring(line.indexOf("http://"));
        System.setProperty("skycompass.api.base", base + "v1/");
        System.setProperty("skycompass.media.base", base);
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Before
    public void signIn() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "v1/user").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().write("{\"client_id\": \"test\"}".getBytes());
        String refresh = new JSONObject(new Scanner(c.getInputStream()).useDelimiter("\\A").next()).getString("refresh_token");
        var store = MainApplication.requireInstance().getApplicationData().getSettings().getStore();
        store.putString2("accessToken", c.getHeaderField("Authorization"));
        store.putString2("refreshToken", refresh);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** J53: the list shows the open lottery under its status, and a tap opens the register screen. */
    @Test
    public void listShowsEventsByStatusAndOpensRegistration() throws Exception {
        ReservationListActivity activity = Robolectric.buildActivity(ReservationListActivity.class).setup().get();
        RecyclerView list = activity.getBinding().recyclerView;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(2, list.getAdapter().getItemCount()); // "抽選受付中" label + event 1
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservationRegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    /** J56: a won lottery shows the win screen first; "next" shows the confirm screen with the win info. */
    @Test
    public void resultShowsWinThenConfirm() throws Exception {
        Calendar now = Calendar.getInstance();
        LotteryEvent event = new LotteryEvent(1, "事前予約", "", true, now, now, now, now, now, now);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReservationResultActivity.class).putExtra("event", event);
        ReservationResultActivity activity = Robolectric.buildActivity(ReservationResultActivity.class, intent).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ReservationResultWinFragment);
        activity.findViewById(R.id.button_next).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ReservationResultConfirmFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ReservationResultConfirmFragment);
    }
}

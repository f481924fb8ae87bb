/*
 * Robolectric tests that drive the reservation screens against the local HTTP server run by
 * StandIn. Each test starts from a fresh sign-in. It builds an activity with a LotteryEvent extra
 * whose lottery start date differs per test, then polls the main looper until the expected
 * fragment or text appears. signIn stores the static token that http attaches to its requests,
 * such as admin calls that read server state or arm a failure, so a sign-in must come first.
 * current, binding, texts and click let a test reach a fragment's data binding once its view
 * exists, and read or press views by their text.
 */
package jp.co.zenvanex.skycompass.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static jp.co.zenvanex.skycompass.StandIn.read;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import app.databinding.ReservationBinding3;
import app.databinding.ReservationFormBinding;
import app.databinding.ReservationFormBinding2;
import app.databinding.ReservationRegistrationBaseBinding;
import jp.co.zenvanex.skycompass.MainApplication;
import jp.co.zenvanex.skycompass.StandIn;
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
import org.robolectric.shadows.ShadowDialog;

/** Reservation screens against the API stand-in (stubs/api_server.py, its reservation event 1). */
@RunWith(RobolectricTestRunner.class)
public class ReservationTest {
    /**
     * Authorization header value from the latest sign-in; it is static because the static helpers
     * read it, and each later signIn call overwrites it.
     */
    private static String token;

    /**
     * Runs once before the first test and stops after the last, so every test in the class talks
     * to the same server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /**
     * Each test begins as a user with no linked game account; tests that need one call signIn
     * again with a code, which replaces the token and the stored tokens.
     */
    @Before
    public void signIn() throws Exception {
        signIn(null);
    }

    /** Creates an app user on the stand-in (linked to a game account when code is given). */
    private static void signIn(String code) throws Exception {
        StandIn.freshApiClient();
        // With code null, org.json's put removes the key, so the body then carries only client_id.
        HttpURLConnection c = http("POST", "v1/user", new JSONObject().put("client_id", "test").put("code", code).toString());
        JSONObject user = new JSONObject(read(c));
        token = c.getHeaderField("Authorization");
        var settings = MainApplication.requireInstance().getApplicationData().getSettings();
        // The app reads its tokens from the settings store rather than from this class, so both
        // are written there for the screens to use.
        settings.getStore().putString2("accessToken", c.getHeaderField("Authorization"));
        settings.getStore().putString2("refreshToken", user.getString("refresh_token"));
        // A null game_user_id becomes an empty string; the no-account test relies on the screens
        // treating that as not linked.
        settings.setGameUserId(user.isNull("game_user_id") ? "" : user.getString("game_user_id"));
    }

    /** The list shows the open lottery under its status, and a tap opens the register screen. */
    @Test
    public void listShowsEventsByStatusAndOpensRegistration() throws Exception {
        ReservationListActivity activity = Robolectric.buildActivity(ReservationListActivity.class).setup().get();
        RecyclerView list = activity.getBinding().recyclerView;
        // setup() runs create, start and resume, but the rows arrive from the server later, so the
        // test polls until the first one is laid out.
        waitFor(() -> list.getChildCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(texts(list).startsWith("抽選受付中"));
        // RecyclerView only keeps holders for laid-out positions, so row 1 must be scrolled in
        // before findViewHolderForAdapterPosition can return it.
        list.scrollToPosition(1);
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertTrue(texts(list.findViewHolderForAdapterPosition(1).itemView).contains("事前予約"));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric records started intents instead of launching them, so the register screen is
        // checked through its intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReservationRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.<LotteryEvent>getParcelableExtra("event").getId());
    }

    /** Before its lottery opens, the event's detail comes from the stand-in; the button closes the screen. */
    @Test
    public void waitOpenShowsTheEventDetail() throws Exception {
        // A lottery start ten days ahead puts the event before its lottery opens.
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DATE, 10);
        ReservationWaitOpenActivity activity = Robolectric.buildActivity(ReservationWaitOpenActivity.class,
                open(ReservationWaitOpenActivity.class, event(later))).setup().get();
        // The content view's first child is the layout root, and getBinding returns the binding
        // that inflating it through data binding attached.
        ReservationRegistrationBaseBinding binding = DataBindingUtil.getBinding(
                ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        // The subtitle is set only once the server's event detail arrives.
        waitFor(() -> "人気アトラクションの事前予約".equals(binding.getSubtitle()));
        assertEquals("当選者のみご案内します", binding.getTitle());
        binding.buttonNext.performClick();
        assertTrue(activity.isFinishing());
    }

    /** A linked account goes detail -> input -> confirm -> done, and the choices are posted. */
    @Test
    public void registrationPostsTheChosenWish() throws Exception {
        ReservationRegisterActivity activity = toConfirm();
        // Reaching the registered fragment shows that the confirm step's send succeeded.
        current(activity, ReservationRegisteredFragment.class);
        // __admin/state exposes what the server received; reservations_registered is keyed by
        // event id as a string.
        JSONObject sent = new JSONObject(read(http("GET", "__admin/state", null))).getJSONObject("reservations_registered").getJSONObject("1");
        // Both sides go through JSONObject.toString so whitespace in the literal does not matter;
        // position 1 of each spinner arrives here as id 1.
        assertEquals(new JSONObject("{\"requests\": [{\"date_id\": 1, \"time_id\": 1, \"count_id\": 1}]}").toString(), sent.toString());
    }

    /** An account the server refuses (401, 28001) stays on the confirm step with the account message. */
    @Test
    public void refusedAccountIsToldSo() throws Exception {
        // getResponseCode forces the request out, because HttpURLConnection sends lazily; the
        // armed failure then applies to the app's later POST to reservations/1.
        http("POST", "__admin/fail", "{\"path\": \"reservations/1\", \"method\": \"POST\", \"status\": 401, \"code\": 28001}").getResponseCode();
        ReservationRegisterActivity activity = toConfirm();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("ご利用のアカウントではお申し込みいただけません。"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ReservationConfirmFragment);
    }

    /** A linked account's path to the confirm step with the first option of each list, then its send. */
    private static ReservationRegisterActivity toConfirm() throws Exception {
        // Signing in again with a link code replaces the unlinked user from the @Before step; a
        // failure armed before this call stays in place.
        signIn("LINK1234");
        ReservationRegisterActivity activity = register();
        ReservationFormBinding2 detail = binding(current(activity, ReservationEventDetailFragment.class));
        detail.actionButton.performClick();
        ReservationBinding3 input = binding(current(activity, ReservationInputFragment.class));
        // A count spinner with three entries is taken as the sign that the input options have
        // loaded, since it is the last list filled.
        waitFor(() -> input.dropdown1.countSpinner.getCount() == 3);
        choose(input.dropdown1.categorySpinner, input.dropdown1.timeSpinner, input.dropdown1.countSpinner);
        input.submitButton.performClick();
        ReservationFormBinding confirm = binding(current(activity, ReservationConfirmFragment.class));
        assertTrue(texts(confirm.getRoot()).contains("希望日：1月1日"));
        confirm.agreeCheckBox.setChecked(true);
        confirm.confirmButton.performClick();
        return activity;
    }

    /** A first wish left incomplete is refused: submit keeps the input screen. */
    @Test
    public void incompleteWishIsRefused() throws Exception {
        // Same path as toConfirm up to the input screen, but the count spinner is left on its
        // blank entry.
        signIn("LINK1234");
        ReservationRegisterActivity activity = register();
        ReservationFormBinding2 detail = binding(current(activity, ReservationEventDetailFragment.class));
        detail.actionButton.performClick();
        ReservationBinding3 input = binding(current(activity, ReservationInputFragment.class));
        waitFor(() -> input.dropdown1.countSpinner.getCount() == 3);
        choose(input.dropdown1.categorySpinner, input.dropdown1.timeSpinner);
        input.submitButton.performClick();
        // Runs pending main-looper tasks so that any navigation the submit queued would already
        // have happened.
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ReservationInputFragment);
    }

    /** Without a linked game account, applying offers the account link instead of the input. */
    @Test
    public void applyingWithoutGameAccountLeadsToTheLink() throws Exception {
        ReservationRegisterActivity activity = register();
        ReservationFormBinding2 detail = binding(current(activity, ReservationEventDetailFragment.class));
        detail.actionButton.performClick();
        // The dialog is posted to the main looper, so it exists only after idling.
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("連携する"));
        click(dialog.getWindow().getDecorView(), "連携する");
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity below
        // still returns it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("jp.co.zenvanex.skycompass.widget.ConnectWebViewActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ReservationEventDetailFragment);
    }

    /** A won lottery shows the win screen first; "next" shows the confirm screen, whose ID button copies the ID. */
    @Test
    public void resultShowsWinThenConfirmAndCopiesTheId() throws Exception {
        Calendar now = Calendar.getInstance();
        // A lottery start of now selects the result screen, which the server answers as won for
        // this event.
        ReservationResultActivity activity = Robolectric.buildActivity(ReservationResultActivity.class,
                open(ReservationResultActivity.class, event(now))).setup().get();
        current(activity, ReservationResultWinFragment.class);
        activity.findViewById(R.id.button_next).performClick();
        current(activity, ReservationResultConfirmFragment.class);
        activity.findViewById(R.id.button_win_id).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the win ID served for this event, read back from the shadow
        // clipboard.
        assertEquals("100200300", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** While the lottery is drawn, the waiting screen shows the wishes sent and the notes. */
    @Test
    public void resultWaitingShowsTheSentWishes() throws Exception {
        signIn("LINK1234");
        // The wish is posted directly with the linked user's token, so the waiting screen has
        // something to show.
        HttpURLConnection post = http("POST", "v1/reservations/1", "{\"requests\": [{\"date_id\": 1, \"time_id\": 1, \"count_id\": 2}]}");
        assertEquals(200, post.getResponseCode());
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DATE, -1);
        ReservationResultWaitingActivity activity = Robolectric.buildActivity(ReservationResultWaitingActivity.class,
                open(ReservationResultWaitingActivity.class, event(past))).setup().get();
        waitFor(() -> texts(activity.findViewById(android.R.id.content)).contains("希望人数：2名"));
        assertTrue(texts(activity.findViewById(android.R.id.content)).contains("■第1希望\n　希望日：1月1日\n　希望時間枠：10:00"));
        assertTrue(texts(activity.findViewById(android.R.id.content)).contains("当日は受付にお越しください"));
    }

    /**
     * Only the seventh constructor argument comes from the caller; every other date is fixed a
     * year ahead or a day back, so the tests differ only in the lottery start.
     */
    private static LotteryEvent event(Calendar lotteryStart) {
        Calendar far = Calendar.getInstance();
        far.add(Calendar.YEAR, 1);
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DATE, -1);
        return new LotteryEvent(1, "事前予約", "", false, far, far, lotteryStart, far, past, far);
    }

    private static Intent open(Class<? extends Activity> screen, LotteryEvent event) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("event", event);
    }

    /**
     * A lottery start of yesterday opens registration; the wait ends once the event detail text
     * from the server is in the container.
     */
    private static ReservationRegisterActivity register() throws Exception {
        Calendar past = Calendar.getInstance();
        past.add(Calendar.DATE, -1);
        ReservationRegisterActivity activity = Robolectric.buildActivity(ReservationRegisterActivity.class,
                open(ReservationRegisterActivity.class, event(past))).setup().get();
        waitFor(() -> texts(activity.findViewById(R.id.fragment_container)).contains("人気アトラクションの事前予約"));
        return activity;
    }

    /** Waits until the fragment container shows a fragment of the given class with its view. */
    private static <T extends Fragment> T current(FragmentActivity activity, Class<T> type) throws Exception {
        // Both checks are needed: a fragment can be in the container before its view is created,
        // and binding() needs getView to be non-null.
        waitFor(() -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return type.isInstance(f) && f.getView() != null;
        });
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }

    /**
     * The binding type comes from the caller's assignment, and the result is null if the view was
     * not inflated through data binding.
     */
    private static <B extends androidx.databinding.ViewDataBinding> B binding(Fragment fragment) {
        return DataBindingUtil.getBinding(fragment.getView());
    }

    /** Picks the first real option (position 1, after the blank) of each spinner. */
    private static void choose(Spinner... spinners) {
        for (Spinner spinner : spinners) {
            spinner.setSelection(1);
            // Idles after each selection so its listener runs before the next spinner is set.
            idle();
        }
    }

    /**
     * Depth-first concatenation of every TextView's text (buttons included), each followed by a
     * newline; for two labels "A" and "B" the result is "A\nB\n".
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /**
     * Presses the first TextView, in depth-first order, whose whole text equals the given text;
     * contentEquals compares the CharSequence without converting it to a String.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Each round advances the main looper clock by 50 ms and also sleeps 50 ms of real time so
     * network threads can answer. 200 rounds give about 10 s, after which the final check fails
     * with the message.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int waited = 0; waited < 10000 && !done.getAsBoolean(); waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("condition not met in 10 s", done.getAsBoolean());
    }

    /**
     * Runs only tasks already due, without advancing the looper clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Nothing is sent until the caller reads the response or the response code, so a GET without a
     * body is only an opened connection when returned.
     */
    private static HttpURLConnection http(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StandIn.base + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", token);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return c;
    }
}

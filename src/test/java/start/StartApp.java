package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import jp.co.zenvanex.skycompass.player.service.AudioPlayerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (start.sh), not a test: launches the app from its launcher activity as Android
 * would, follows each screen that the app opens itself and prints it. With -Dstart.args="Activity
 * [--es|--ei|--ez key value]...", it then opens that screen, like `am start`, once MainActivity is up.
 * Where a first run waits for the user (title, terms, tutorial, its confirm popup), it taps on as a
 * new user would, printing each tap.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
  private static final String HOME = "jp.co.zenvanex.skycompass.MainActivity";
  /** What a new user taps, first match first: the popup's OK, the tutorial's end, its next page, the title's start. */
  private static final String[] TAPS = {"button_ok", "button_start_without_code", "next", "button_start"};

  @Test
  public void start() throws Exception {
    // Android binds the app's music service when a screen asks; Robolectric binds only what it is given.
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AudioPlayerService.class), new ComponentName(app, AudioPlayerService.class),
        Robolectric.setupService(AudioPlayerService.class).onBind(new Intent()));
    // part: s3-camera: the photo screen's autosave service, bound the same way.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, jp.co.zenvanex.skycompass.collage.AutoSaveService.class), new ComponentName(app, jp.co.zenvanex.skycompass.collage.AutoSaveService.class),
        Robolectric.setupService(jp.co.zenvanex.skycompass.collage.AutoSaveService.class).onBind(new Intent()));
    shadows.BackCamera.add(); // the device's back camera (photo mode, check-in cameras)
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("jp.co.zenvanex.skycompass");
    Activity activity = follow(launch);
    String[] args = System.getProperty("start.args", "").trim().split("\\s+");
    if (activity != null && activity.getClass().getName().equals(HOME) && !args[0].isEmpty()) {
      follow(intent(args));
    }
  }

  /** Opens the intent's screen, then each screen it opens in turn, until none opens for 15 s. */
  private Activity follow(Intent intent) throws Exception {
    Activity current = null;
    while (intent != null) {
      Class<?> cls = Class.forName(intent.getComponent().getClassName());
      @SuppressWarnings("unchecked")
      ActivityController<Activity> controller =
          Robolectric.buildActivity((Class<Activity>) cls, intent).setup().windowFocusChanged(true);
      current = controller.get();
      intent = null;
      for (int taps = 0; intent == null && taps < 12; taps++) {
        for (int waited = 0; waited < (taps == 0 ? 15000 : 8000) && intent == null; waited += 100) {
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
          Thread.sleep(100);
          intent = shadowOf(current).getNextStartedActivity();
          // part: s3-camera: Android's permission prompt; the user allows.
          if (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            allow(current);
            intent = null;
          }
        }
        if (taps == 0) print(current);
        if (intent == null && (cls.getName().equals(HOME) || !tap(current))) break;
      }
    }
    return current;
  }

  private static void allow(Activity activity) {
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    System.out.println("  -- allow " + String.join(", ", request.requestedPermissions));
    shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
    int[] granted = new int[request.requestedPermissions.length];
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
  }

  private static boolean tap(Activity activity) {
    Dialog dialog = ShadowDialog.getLatestDialog();
    for (String name : TAPS) {
      int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
      View view = dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity ? dialog.findViewById(id) : null;
      if (view == null) view = activity.findViewById(id);
      if (view != null && view.isShown()) {
        System.out.println("  -- tap #" + name);
        view.performClick();
        return true;
      }
    }
    return false;
  }

  private static Intent intent(String[] args) throws Exception {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), Class.forName(
        args[0].startsWith(".") ? "jp.co.zenvanex.skycompass" + args[0] : args[0]));
    for (int i = 1; i + 2 < args.length; i += 3) {
      switch (args[i]) {
        case "--ei": intent.putExtra(args[i + 1], Integer.parseInt(args[i + 2])); break;
        case "--ez": intent.putExtra(args[i + 1], Boolean.parseBoolean(args[i + 2])); break;
        default: intent.putExtra(args[i + 1], args[i + 2]);
      }
    }
    return intent;
  }

  private static void print(Activity activity) {
    System.out.println("== " + activity.getClass().getName());
    print(activity.getWindow().getDecorView(), "  ");
  }

  private static void print(View view, String indent) {
    if (view.getVisibility() != View.VISIBLE) return;
    String id = "";
    if (view.getId() > 0) {
      try {
        id = " #" + view.getResources().getResourceEntryName(view.getId());
      } catch (RuntimeException e) {
        id = " #" + view.getId();
      }
    }
    String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
    if (!id.isEmpty() || !text.isEmpty()) {
      System.out.println(indent + view.getClass().getSimpleName() + id + text);
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
    }
  }
}

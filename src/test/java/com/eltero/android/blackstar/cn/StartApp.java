package com.eltero.android.blackstar.cn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import testsupport.TestHost;

/**
 * README's start command. Starts the server stand-in, points both SDKs at it, launches the app
 * (MyApp, MainActivity) under Robolectric, then for each name in -Dtaps (comma-separated, in
 * order) taps the grid item with that label, or else the visible view showing that text, or
 * types into a field for "id_name=text" ("id_name=@sms": the SMS code the server sent), or taps the view with that
 * id for "@id_name"; a text in a list taps its row. It prints what each tap shows and saves the last
 * screen as target/screenshot.png. Activities the app starts are started as Android would (an alias as its target).
 * Not a test: surefire runs it only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private Activity top;
    /** The activities shown, the app's MainActivity first, the top one last. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void start() throws Exception {
        TestHost.device();
        TestHost.pointAtServer();
        stack.add(Robolectric.buildActivity(MainActivity.class).setup());
        top = stack.get(0).get();
        settle();
        GridView grid = top.findViewById(R.id.grid);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            labels.add((String) grid.getAdapter().getItem(i));
        }
        System.out.println("Grid: " + String.join(" | ", labels));
        for (String tap : System.getProperty("taps", "").split(",")) {
            tap = tap.trim();
            if (tap.isEmpty()) {
                continue;
            }
            String shown = act(grid, labels, tap);
            settle();
            System.out.println("== " + tap + (shown == null ? "" : " (" + shown + ")"));
            for (String text : visibleTexts()) {
                System.out.println("   " + text);
            }
        }
        screenshot(new File("target/screenshot.png"));
        System.out.println("Screenshot: target/screenshot.png");
    }

    private String act(GridView grid, List<String> labels, String tap) {
        int position = labels.indexOf(tap);
        if (position >= 0) {
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, 0);
            return null;
        }
        if (tap.startsWith("@")) {  // the shown view with that id
            int id = top.getResources().getIdentifier(tap.substring(1), "id", top.getPackageName());
            View view = find(v -> v.getId() == id);
            if (view == null) {
                return "nothing shows " + tap;
            }
            view.performClick();
            return null;
        }
        int eq = tap.indexOf('=');
        if (eq > 0) {
            int id = top.getResources().getIdentifier(tap.substring(0, eq), "id", top.getPackageName());
            View field = find(v -> v.getId() == id && v instanceof EditText);
            if (field == null) {
                return "no field " + tap.substring(0, eq);
            }
            String value = tap.substring(eq + 1);
            if (value.equals("@sms")) {  // the code the server stand-in last sent by SMS
                synchronized (TestHost.server) {
                    value = TestHost.server.smsCodes.isEmpty() ? "" : TestHost.server.smsCodes.values().iterator().next();
                }
            }
            ((EditText) field).setText(value);
            return null;
        }
        final String text = tap;
        View view = find(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
        if (view == null) {
            return "nothing shows " + tap;
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {  // a list's row: the list's item click
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int row = list.getPositionForView(view);
                list.performItemClick(view, row, list.getItemIdAtPosition(row));
                return null;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        return null;
    }

    /** Runs the main looper, with the clock moving, while server answers arrive; starts activities. */
    private void settle() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
            for (int j = stack.size() - 1; j > 0; j--) {
                ActivityController<? extends Activity> finished = stack.get(j);
                if (finished.get().isFinishing()) {
                    // As Android does: the finished one pauses, the one below comes back, then it goes.
                    finished.pause();
                    stack.remove(j);
                    if (j == stack.size()) {
                        stack.get(j - 1).restart().resume();
                    }
                    finished.stop().destroy();
                }
            }
            top = stack.get(stack.size() - 1).get();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                try {
                    // An activity-alias starts its target activity, as Android does.
                    String target = app.getPackageManager().getActivityInfo(started.getComponent(), 0).targetActivity;
                    Class<? extends Activity> cls = Class.forName(target != null ? target : started.getComponent().getClassName()).asSubclass(Activity.class);
                    ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                    below.pause();
                    stack.add(Robolectric.buildActivity(cls, started).setup());
                    below.stop();
                    top = stack.get(stack.size() - 1).get();
                    System.out.println("   [started " + cls.getSimpleName() + "]");
                } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
                    System.out.println("   [not started: " + started + "]");
                }
            }
        }
    }

    private interface Match {
        boolean test(View v);
    }

    @SuppressWarnings("unchecked")
    private static List<View> roots() {
        try {
            Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            return new ArrayList<>((List<View>) views.get(WindowManagerGlobal.getInstance()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last matching shown view, searching the top window first. */
    private static View find(Match match) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View find(View view, Match match) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return match.test(view) ? view : null;
    }

    /** The texts of the shown windows, top first, down to the first activity window. */
    private static Set<String> visibleTexts() {
        Set<String> texts = new LinkedHashSet<>();
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            find(root, v -> {
                if (v instanceof TextView && ((TextView) v).getText().length() > 0 && !(v.getParent() instanceof GridView)) {
                    texts.add(((TextView) v).getText().toString().replace('\n', ' '));
                }
                return false;
            });
            if (root.getVisibility() == View.VISIBLE
                    && ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                break;
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            texts.add("toast: " + ShadowToast.getTextOfLatestToast());
        }
        return texts;
    }

    /** Draws every shown window, bottom first, the smaller ones centred as Android places dialogs. */
    private static void screenshot(File file) throws Exception {
        List<View> roots = roots();
        View base = roots.get(0);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(base.getWidth(), 1), Math.max(base.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            if (root.getVisibility() != View.VISIBLE) {
                continue;
            }
            canvas.save();
            canvas.translate((bitmap.getWidth() - root.getWidth()) / 2f, (bitmap.getHeight() - root.getHeight()) / 2f);
            root.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

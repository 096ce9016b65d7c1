// Stands in for the phone's touch screen: runs the app under Robolectric and reads commands, one a line
// (from a file given as first argument, else standard input), printing what a person would see.
// screen | tap ID|TEXT | longtap ID|TEXT | type ID TEXT | swipe ID down|up | back | pick FILE
// | start ACTIVITY [key=value ...] | wait SECONDS | shot FILE.png
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.TextView;
import android.widget.Toast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app inside Robolectric from a script of commands: main runs this class as a JUnit
 * test, run reads each line and hands it to go, and command acts on the views of the visible
 * windows. After every command, settle repeats until a pass changes nothing. Each pass idles the
 * main looper, fires due alarms, launches activities asked for with a result, starts services and
 * tears down finished activities. Afterwards it prints a new foreground activity, new toasts and
 * new notifications. The stack holds the activity controllers with the foreground one on top,
 * while callers and outside remember who waits for a result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Device {
    public static void main(String[] args) throws Exception {
        if (args.length > 0) System.setProperty("device.script", args[0]);
        System.setProperty("robolectric.graphicsMode", System.getProperty("robolectric.graphicsMode", "NATIVE"));
        Result r = new JUnitCore().run(Device.class);
        for (Failure f : r.getFailures()) System.out.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    Application app;
    final Deque<ActivityController<?>> stack = new ArrayDeque<>();
    final Map<Activity, Object[]> callers = new HashMap<>(); // started for a result: {caller, request intent}
    Object[] outside; // a pick the gallery (outside the app) is to answer
    final Map<String, ServiceController<?>> services = new HashMap<>(); // started services, one instance each
    int starts;
    Activity shown;
    int toasts;
    final Set<Notification> notes = new HashSet<>();
    final Map<PendingIntent, Long> alarmsDue = new HashMap<>();

    @Test
    public void run() throws Exception {
        String f = System.getProperty("device.script");
        BufferedReader in = new BufferedReader(f == null ? new InputStreamReader(System.in, StandardCharsets.UTF_8)
                : new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8));
        backend.Backend.start(); // in the sandbox, as in the tests: its HTTPS then uses the same security providers as the app
        boot();
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                go(line);
            } catch (Throwable e) {
                while (e.getCause() != null) e = e.getCause();
                System.out.println("error: " + e);
                if (!(e instanceof NoSuchElementException)) for (StackTraceElement s : Arrays.copyOf(e.getStackTrace(), Math.min(6, e.getStackTrace().length))) System.out.println("    at " + s);
            }
        }
    }

    static final List<Device> running = new ArrayList<>();

    // Test use: a test ends what it started (its activities, top first, and services), so no later test sees them running.
    public static void endAll() {
        for (Device d : running) {
            while (!d.stack.isEmpty()) d.stack.pop().close();
            for (ServiceController<?> c : d.services.values()) c.destroy();
            d.services.clear();
        }
        running.clear();
    }

    // Tests drive the app through these two, as a person would through the commands.
    public Device boot() throws Exception {
        running.add(this);
        app = RuntimeEnvironment.getApplication();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
        return this;
    }

    public Device go(String line) throws Exception {
        System.out.println("> " + line);
        String[] w = line.split("\\s+", 2);
        command(w[0], w.length > 1 ? w[1] : "");
        settle();
        return this;
    }

    void command(String c, String a) throws Exception {
        switch (c) {
            case "screen": screen(); break;
            case "tap": case "longtap": {
                View v;
                try { v = find(a); } catch (NoSuchElementException e) { // else a notification, by the line it shows
                    Notification n = null;
                    for (Notification x : notes) if (a.equals(x.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + x.extras.getCharSequence(Notification.EXTRA_TEXT))) n = x;
                    if (n == null || c.equals("longtap")) throw e;
                    // Sending the content intent is all a tap on a notification does here. On a
                    // phone, a notification flagged FLAG_AUTO_CANCEL is also removed, while here
                    // it stays in notes and can be tapped again.
                    n.contentIntent.send();
                    break;
                }
                tap(v, c.equals("longtap"));
                break;
            }
            case "type": {
                String[] w = a.split("\\s+", 2);
                TextView t = (TextView) find(w[0]);
                t.requestFocus();
                t.setText(w.length > 1 ? w[1] : "");
                break;
            }
            case "swipe": swipe(find(a.replaceAll("\\s+\\S+$", "")), a.endsWith(" down")); break;
            case "back": back(); break;
            case "pick": answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(a).getAbsoluteFile()))); break;
            case "start": {
                String[] w = a.split("\\s+");
                Intent i = null;
                for (ActivityInfo ai : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities)
                    if (ai.name.equals(w[0]) || ai.name.endsWith("." + w[0])) i = new Intent().setClassName(app, ai.name);
                if (i == null) throw new IllegalArgumentException("no activity " + w[0]);
                for (int k = 1; k < w.length; k++) {
                    String[] kv = w[k].split("=", 2);
                    i.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
                }
                launch(i, -1);
                break;
            }
            case "wait":
                for (long n = Math.round(Double.parseDouble(a) * 20); n > 0; n--) {
                    Thread.sleep(50);
                    // Each step sleeps 50 ms of real time and moves the main looper's clock by 50
                    // ms, so posted delays and animations advance only in these steps, 20 per
                    // second; "wait 1.5" gives round(30.0) = 30 steps.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    frame();
                    settle();
                }
                break;
            case "shot": shot(a); break;
            default: System.out.println("unknown command: " + c);
        }
    }

    // The screen draws a frame: scrolls in progress (computeScroll, e.g. a ViewPager settling) move on.
    void frame() {
        for (View w : windows()) if (w.getWidth() > 0 && w.getHeight() > 0) w.draw(new Canvas(Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    public Activity top() { return stack.isEmpty() ? null : (Activity) stack.peek().get(); }

    // Runs what is due on the main thread, then follows services started and activities started and finished, as Android would.
    void settle() throws Exception {
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idle();
            changed = alarms();
            IntentForResult r;
            while (top() != null && (r = shadowOf(top()).getNextStartedActivityForResult()) != null) {
                launch(r.intent, r.requestCode);
                changed = true;
            }
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; changed = true) {
                ResolveInfo ri = app.getPackageManager().resolveService(i, 0);
                if (ri == null) continue;
                ServiceController<?> c = services.get(ri.serviceInfo.name);
                if (c == null) services.put(ri.serviceInfo.name, c = Robolectric.buildService(Class.forName(ri.serviceInfo.name).asSubclass(Service.class), i).create());
                c.withIntent(i).startCommand(0, ++starts);
            }
            for (ActivityController<?> c : new ArrayList<>(stack)) {
                Activity a = c.get();
                if (!a.isFinishing()) continue;
                boolean wasTop = a == top();
                stack.remove(c);
                c.pause();
                Object[] k = callers.remove(a);
                if (wasTop && top() != null) stack.peek().restart();
                if (k != null && !((Activity) k[0]).isFinishing())
                    shadowOf((Activity) k[0]).receiveResult((Intent) k[1], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                if (wasTop && top() != null) stack.peek().resume().visible();
                c.stop().destroy();
                changed = true;
            }
        }
        if (top() != shown) System.out.println((shown = top()) == null ? "(app closed)" : "[" + shown.getClass().getSimpleName() + "]");
        List<Toast> ts = shadowOf(app).getShownToasts();
        for (; toasts < ts.size(); toasts++) System.out.println("toast: " + toastText(ts.get(toasts)));
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications())
            if (notes.add(n)) System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    // Alarms that are due go off, as the phone's alarm clock would send them; a repeating one is due again an interval later.
    boolean alarms() throws Exception {
        boolean fired = false;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            long now = a.getType() == AlarmManager.ELAPSED_REALTIME || a.getType() == AlarmManager.ELAPSED_REALTIME_WAKEUP ? SystemClock.elapsedRealtime() : System.currentTimeMillis();
            long due = alarmsDue.getOrDefault(a.operation, a.getTriggerAtMs());
            if (due > now || a.operation == null) continue;
            alarmsDue.put(a.operation, a.getIntervalMs() > 0 ? now + a.getIntervalMs() : Long.MAX_VALUE);
            a.operation.send();
            fired = true;
        }
        return fired;
    }

    void launch(Intent i, int requestCode) throws Exception {
        Activity caller = top();
        ResolveInfo ri = app.getPackageManager().resolveActivity(i, 0);
        if (ri == null || !app.getPackageName().equals(ri.activityInfo.packageName)) {
            System.out.println("(opens outside the app: " + i + ")");
            // Nothing outside the app really runs: the intent is only printed. One started for a
            // result leaves the caller paused and stopped until a pick or back command answers it
            // through answer.
            if (requestCode >= 0 && caller != null) {
                outside = new Object[] {caller, i};
                stack.peek().pause().stop();
            }
            return;
        }
        for (ActivityController<?> c : stack) // singleTask: the one already running comes to the front and gets the intent
            if (ri.activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && c.get().getClass().getName().equals(ri.activityInfo.name)) {
                for (ActivityController<?> p : stack) { if (p == c) break; p.get().finish(); }
                c.newIntent(i);
                return;
            }
        if (caller != null) stack.peek().pause();
        ActivityController<?> c = Robolectric.buildActivity(Class.forName(ri.activityInfo.name).asSubclass(Activity.class), i);
        stack.push(c);
        if (requestCode >= 0 && caller != null) callers.put(c.get(), new Object[] {caller, i});
        c.setup();
        if (caller != null) for (ActivityController<?> p : stack) if (p.get() == caller) p.stop();
    }

    void answer(int code, Intent data) {
        if (outside == null) { System.out.println("(nothing asks for a pick)"); return; }
        Activity a = (Activity) outside[0];
        Intent req = (Intent) outside[1];
        outside = null;
        stack.peek().restart();
        shadowOf(a).receiveResult(req, code, data);
        stack.peek().resume().visible();
    }

    void back() {
        List<View> ws = windows();
        View w = ws.isEmpty() ? null : ws.get(ws.size() - 1);
        if (outside != null) answer(Activity.RESULT_CANCELED, null);
        else if (w != null) { // the topmost window gets the key: a dialog, else the activity (onKeyDown)
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (top() != null) top().onBackPressed();
    }

    // Windows a person sees: the foreground activity's and those opened above it (dialogs, popups), topmost last.
    List<View> windows() {
        List<View> all = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) if (v.isShown()) all.add(v);
        int i = top() == null ? -1 : all.indexOf(top().getWindow().getDecorView());
        return all.subList(Math.max(i, 0), all.size());
    }

    static boolean seen(View v) { return v.isShown() && v.getGlobalVisibleRect(new Rect()); }

    String name(View v) {
        try { return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId()); }
        catch (Exception e) { return null; }
    }

    View find(String key) {
        List<View> ws = windows();
        for (int i = ws.size() - 1; i >= 0; i--) {
            View v = find(ws.get(i), key);
            if (v != null) return v;
        }
        throw new NoSuchElementException("nothing on screen named " + key);
    }

    View find(View v, String key) {
        if (!seen(v)) return null;
        if (key.equals(name(v)) || v instanceof TextView && key.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key);
                if (f != null) return f;
            }
        return null;
    }

    void tap(View v, boolean longTap) {
        for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
            if (longTap ? x.isLongClickable() : x.isClickable()) {
                // performClick and performLongClick call the listeners at once without any
                // MotionEvent, so an OnTouchListener or the view's own onTouchEvent never sees the
                // tap, unlike a finger on a real screen.
                if (x.isEnabled()) { if (longTap) x.performLongClick(); else x.performClick(); }
                return;
            }
            if (x.getParent() instanceof AdapterView) {
                AdapterView<?> av = (AdapterView<?>) x.getParent();
                int pos = av.getPositionForView(x);
                if (!longTap) av.performItemClick(x, pos, av.getItemIdAtPosition(pos));
                else if (av.getOnItemLongClickListener() != null) av.getOnItemLongClickListener().onItemLongClick(av, x, pos, av.getItemIdAtPosition(pos));
                return;
            }
        }
    }

    // A finger drawn across the view (a pull for pull-to-refresh lists), as the touch screen would report it.
    void swipe(View v, boolean down) throws Exception {
        for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null)
            if (x instanceof PullToRefreshBase) { // at its edge the finger pulls, else the content scrolls
                if (((PullToRefreshBase<?>) x).getRefreshableView().canScrollVertically(down ? -1 : 1)) break;
                pull((PullToRefreshBase<?>) x, down);
                return;
            }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        int h = v.getRootView().getHeight();
        float x = at[0] + v.getWidth() / 2f, y0 = at[1] + v.getHeight() / 2f, y1 = Math.max(0, Math.min(h - 1, y0 + (down ? h : -h) * .4f));
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++)
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    x, y0 + (y1 - y0) * Math.min(i, 10) / 10, 0));
    }

    // A pull released past the threshold: state REFRESHING, then the listener, as the library's touch handling does.
    @SuppressWarnings({"unchecked", "rawtypes"})
    static void pull(PullToRefreshBase p, boolean down) throws Exception {
        // The pull is not made from touch events. It writes the library's private mCurrentMode and
        // calls its private setState straight to REFRESHING, skipping the pulling and
        // release-to-refresh states and any drag distance. A list already refreshing, or a mode
        // without a loading layout for that direction, ignores the swipe.
        if (p.isRefreshing() || !(down ? p.getMode().showHeaderLoadingLayout() : p.getMode().showFooterLoadingLayout())) return;
        field("mCurrentMode").set(p, down ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.PULL_FROM_END);
        Method s = PullToRefreshBase.class.getDeclaredMethod("setState", PullToRefreshBase.State.class, boolean[].class);
        s.setAccessible(true);
        s.invoke(p, PullToRefreshBase.State.REFRESHING, new boolean[] {true});
        Object l = field("mOnRefreshListener").get(p), l2 = field("mOnRefreshListener2").get(p);
        if (l != null) ((PullToRefreshBase.OnRefreshListener) l).onRefresh(p);
        else if (l2 != null && down) ((PullToRefreshBase.OnRefreshListener2) l2).onPullDownToRefresh(p);
        else if (l2 != null) ((PullToRefreshBase.OnRefreshListener2) l2).onPullUpToRefresh(p);
    }

    static Field field(String n) throws Exception {
        Field f = PullToRefreshBase.class.getDeclaredField(n);
        f.setAccessible(true);
        return f;
    }

    void screen() {
        if (outside != null) System.out.println("outside the app: " + outside[1]);
        System.out.println("screen: " + (top() == null ? "(app closed)" : top().getClass().getName()));
        List<View> ws = windows();
        for (View w : ws) {
            if (w != ws.get(0) || top() == null) System.out.println((w.getClass().getSimpleName().contains("Popup") ? "popup" : "dialog") + ":");
            print(w, "  ");
        }
        if (toasts > 0) System.out.println("toast: " + toastText(ShadowToast.getLatestToast()));
    }

    void print(View v, String in) {
        if (!seen(v)) return;
        String n = name(v), t = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        boolean show = n != null && !v.getResources().getResourceName(v.getId()).startsWith("android:id/") || !t.isEmpty() || v.isClickable() && !(v instanceof ViewGroup)
                || v.getParent() instanceof AdapterView;
        if (show) {
            StringBuilder b = new StringBuilder(in).append(n == null ? "-" : n).append(' ').append(v.getClass().getSimpleName());
            if (!t.isEmpty()) b.append(" \"").append(t.replace("\n", "\\n")).append('"');
            if (v instanceof TextView && t.isEmpty() && ((TextView) v).getHint() != null) b.append(" hint \"").append(((TextView) v).getHint()).append('"');
            if (v instanceof Checkable && ((Checkable) v).isChecked()) b.append(" checked");
            if (!v.isEnabled()) b.append(" disabled");
            System.out.println(b);
            in += "  ";
        }
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), in);
    }

    static String toastText(Toast t) {
        View v = t.getView();
        return v instanceof TextView ? ((TextView) v).getText().toString() : v == null ? ReflectionHelpers.getField(shadowOf(t), "text") : "" + v;
    }

    void shot(String file) throws IOException {
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) != GraphicsMode.Mode.NATIVE) { System.out.println("(no screenshot: native graphics not running)"); return; }
        View root = top().getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Rect at = new Rect();
        for (View w : windows()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) c.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            Gravity.apply(lp.gravity, w.getWidth(), w.getHeight(), new Rect(0, 0, b.getWidth(), b.getHeight()), lp.x, lp.y, at);
            c.save();
            c.translate(at.left, at.top);
            w.draw(c);
            c.restore();
        }
        try (OutputStream o = new FileOutputStream(file)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        System.out.println("saved " + file + " (" + b.getWidth() + "x" + b.getHeight() + ")");
    }
}

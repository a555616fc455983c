package com.belrotec.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * What the host does for the app under Robolectric: starts the screens and services that the app
 * asks for by Intent, runs the main thread while the app waits for the exchange stand-in, and
 * saves what a screen shows.
 */
public final class Host {
	/**
	 * Every wait in the host gives up after ten seconds of real time.
	 */
	private static final long TIMEOUT_MS = 10_000;
	/** The code whose frames on a thread show it at work for the app: its own and its libraries'. */
	private static final String[] APP_CODE = {"com.belrotec.", "com.oblevik.", "net.tsz.", "com.lzy."};
	/**
	 * Kept in start order so that end() can tear them down newest first.
	 */
	private static final List<ActivityController<?>> screens = new ArrayList<>();
	private static final List<ServiceController<?>> services = new ArrayList<>();

	private Host() {
	}

	/**
	 * Runs the main thread until the condition holds and then until the answers still to come have
	 * come (answered), so that what the screen shows follows what the stand-in did; false if that
	 * was not within ten seconds.
	 */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (true) {
			// Whatever was posted runs before the condition is read, so a condition set by a
			// posted answer is seen in the same round.
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return answered(end);
			}
			// An interrupt ends the wait just as the timeout does.
			if (System.currentTimeMillis() > end || !rest()) {
				return false;
			}
		}
	}

	/** Runs the main thread for a while of real time, for answers the app waits for. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end && rest()) {
			ShadowLooper.idleMainLooper();
		}
	}

	/** Lets the app's clock run on by the given time (its timers and delayed messages fire). */
	public static void runFor(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	/**
	 * Starts a declared screen as the system would for the Intent, with the services it asks for,
	 * and returns once the answers to what it asked for have come, as a user sees it loaded.
	 */
	public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		// setup() runs create, start, postCreate, resume and visible, as the system does for a
		// started screen.
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		screens.add(c);
		// Services the screen asked for in those callbacks start before the wait, since their
		// answers may be what the screen waits for.
		startServices();
		answered();
		return c.get();
	}

	/** Starts the screen that the activity asked for last, or returns null if it asked for none. */
	public static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : launch(screenOf(next), next);
	}

	/** The activity class that an Intent names. */
	@SuppressWarnings("unchecked")
	public static Class<? extends Activity> screenOf(Intent intent) {
		// The Intent must name a component; without one this is null and the next line throws.
		ComponentName c = intent.getComponent();
		try {
			return (Class<? extends Activity>) Class.forName(c.getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Creates and starts each service that the app asked to start since the last call. */
	@SuppressWarnings("unchecked")
	public static void startServices() {
		Application app = RuntimeEnvironment.getApplication();
		// Each call takes one queued start off the list, so each service is built only once.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			try {
				Class<? extends Service> c = (Class<? extends Service>) Class.forName(i.getComponent().getClassName());
				// No flags and start id 1, as for the first start of a service.
				services.add(Robolectric.buildService(c, i).create().startCommand(0, 1));
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/**
	 * Ends what the host started, as the system does when the app's process goes: the services are
	 * destroyed and the screens closed, which stops their timers, and Bugly, whose monitor posts to
	 * the main thread from its own, is closed; then waits for the answers still to come. False if
	 * some had not come within ten seconds.
	 */
	public static boolean end() {
		// Services first, then screens, each newest first.
		for (int i = services.size() - 1; i >= 0; i--) {
			services.get(i).destroy();
		}
		for (int i = screens.size() - 1; i >= 0; i--) {
			screens.get(i).close();
		}
		services.clear();
		screens.clear();
		// Closed before the final wait; otherwise its monitor keeps posting and the main thread
		// never stays idle.
		CrashReport.closeBugly();
		return answered();
	}

	/**
	 * Runs the main thread until no thread is at work for the app, so every request it has sent is
	 * answered, and the main thread has run what the answers posted: a round in which the main
	 * thread had nothing to run, so that what it sent or started a round before has begun, and then
	 * no thread at work and nothing come. False if that took over ten seconds.
	 */
	public static boolean answered() {
		return answered(System.currentTimeMillis() + TIMEOUT_MS);
	}

	private static boolean answered(long end) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Starts true so that at least one round runs even when all looks idle: what was sent a
		// round before may not have reached a worker thread yet.
		boolean ran = true;
		while (ran || working() || !main.isIdle()) {
			if (System.currentTimeMillis() > end || !rest()) {
				return false;
			}
			// Taken before idling: a round that ran tasks needs one more round after it, since
			// those tasks may have sent more.
			ran = !main.isIdle();
			main.idle();
		}
		return true;
	}

	/**
	 * Whether another thread is at work for the app: in its code or its libraries' (a request, a
	 * timer's tick), or in a pool between tasks or woken with one. Each posts its answer to the main
	 * thread before it leaves that code.
	 */
	private static boolean working() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			Thread t = e.getKey();
			// The calling thread is left out because it always matches: it runs in
			// com.belrotec.host, which the "com.belrotec." prefix covers.
			if (t != Thread.currentThread() && working(t, e.getValue())) {
				return true;
			}
		}
		return false;
	}

	private static boolean working(Thread t, StackTraceElement[] stack) {
		for (int i = 0; i < stack.length; i++) {
			String c = stack[i].getClassName();
			for (String code : APP_CODE) {
				if (c.startsWith(code)) {
					return true;
				}
			}
			if (c.equals(ThreadPoolExecutor.class.getName()) && stack[i].getMethodName().equals("runWorker")) {
				// a pool's thread, in no task of the app's: idle while it waits for one, at work once woken with one
				if (i == 0) {
					return true;
				}
				// Inside getTask the thread is idle only while parked on the queue; in any other
				// state it has just been handed a task.
				if (stack[i - 1].getMethodName().equals("getTask")) {
					return t.getState() != Thread.State.WAITING && t.getState() != Thread.State.TIMED_WAITING;
				}
				// Only the pool's own code, Thread's or atomics run there around a task. Any other
				// frame just above runWorker is code outside APP_CODE and is not counted.
				String above = stack[i - 1].getClassName();
				return above.startsWith(ThreadPoolExecutor.class.getName()) || above.equals(Thread.class.getName())
						|| above.startsWith("java.util.concurrent.atomic.");
			}
		}
		return false;
	}

	/** Sleeps for a poll of the main thread's; false if interrupted. */
	private static boolean rest() {
		try {
			// 10 ms between polls, so the loop does not spin while other threads answer.
			Thread.sleep(10);
			return true;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return false;
		}
	}

	/** Saves what the screen shows as a PNG under target/screens. */
	public static File screenshot(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		// A window not yet laid out has size 0; 480×800 is drawn instead, so a bitmap can still be
		// made.
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}

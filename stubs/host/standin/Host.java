// The host's part of a device that Robolectric leaves undone: the stand-in API server, the
// MediaStore and Contacts providers, mounted external storage with free space, the BizService
// binder handed to GlobalApp, media info for MediaPlayer, the status bar's height at the top of each
// activity's window, and waiting for background work.
package standin;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Insets;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowInsets;

import com.bravaza.music.atls.net.NetLogicInterfaceImpl;
import com.bravaza.music.atls.service.BizService;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public class Host {
	/** Duration in ms that MediaPlayer reports for any source. */
	public static final int DURATION = 30000;
	/** Started once per JVM; ApiUrl points at it. */
	public static ApiServer server;
	/** The running BizService of this test. */
	public static ServiceController<BizService> service;
	private static Application app;
	private static ContentProvider[] providers = {};

	/** Does the host's part for the current test's application; a second call in the same test does nothing. */
	public static void setUp() throws IOException {
		if (server == null) {
			server = ApiServer.start(null);
			System.setProperty("atls.api.base", server.baseUrl());
		}
		if (app == RuntimeEnvironment.getApplication())
			return;
		app = RuntimeEnvironment.getApplication();
		// statics that outlive a test's application: the client's first context, ButterKnife's click gate
		ReflectionHelpers.setStaticField(NetLogicInterfaceImpl.class, "mContext", null);
		ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
		for (ContentProvider p : providers)
			p.shutdown();
		providers = new ContentProvider[]{Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY),
				Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY)};
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
		// a device's status bar: each activity's window gets its height at the top of its insets
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityStarted(Activity a) { a.getWindow().getDecorView().setOnApplyWindowInsetsListener(Host::statusBar); }
			public void onActivityCreated(Activity a, Bundle state) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle state) {}
			public void onActivityDestroyed(Activity a) {}
		});
		// EventBus outlives the test: the last test's service leaves it
		if (service != null)
			service.destroy();
		service = Robolectric.buildService(BizService.class).create();
		Intent intent = new Intent(app, BizService.class);
		IBinder binder = service.get().onBind(intent);
		for (ServiceConnection c : shadowOf(app).getBoundServiceConnections())
			c.onServiceConnected(intent.getComponent(), binder);
	}

	/** As a device does, the window's insets carry the status bar (the framework's status_bar_height) at the top. */
	private static WindowInsets statusBar(View decor, WindowInsets insets) {
		int height = decor.getResources().getDimensionPixelSize(decor.getResources().getIdentifier("status_bar_height", "dimen", "android"));
		return decor.onApplyWindowInsets(new WindowInsets.Builder(insets).setInsets(WindowInsets.Type.statusBars(), Insets.of(0, height, 0, 0)).build());
	}

	/** Runs the main looper's due work until cond holds or ms (real time) pass; answers cond. */
	public static boolean await(BooleanSupplier cond, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(10);
		}
	}
}

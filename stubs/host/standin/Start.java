// The start of the app in its host: the host's part (Host.setUp), then the launcher activity
// (SplashActivity) with its ad from the stand-in server and its countdown into MainActivity,
// printing the visible texts of each screen reached. Run alone (see README); not a test.
package standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravaza.music.atls.MainActivity;
import com.bravaza.music.atls.SplashActivity;
import com.bravaza.music.lsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Host.setUp();
		System.out.println("API server: " + Host.server.baseUrl());
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		show(splash);
		TextView skip = splash.findViewById(R.id.mTvSkipSecond);
		Host.await(() -> skip.isShown() || shadowOf(splash).peekNextStartedActivity() != null, 10000);
		Drawable ad = ((ImageView) splash.findViewById(R.id.mIvBackground)).getDrawable();
		System.out.println("ad image: " + ad.getClass().getSimpleName() + " " + ad.getIntrinsicWidth() + "x" + ad.getIntrinsicHeight());
		show(splash);
		while (shadowOf(splash).peekNextStartedActivity() == null && skip.isShown()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			System.out.println("  " + skip.getText());
		}
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("started: " + next.getComponent().getClassName() + ", splash finishing: " + splash.isFinishing());
		Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Host.await(() -> false, 500); // the pages' background loads post their results
		show(main);
	}

	/** Prints the texts of the shown text views that lie on the screen. */
	private static void show(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + texts);
	}

	private static void collect(View v, List<String> texts) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect()))
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			texts.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), texts);
	}
}

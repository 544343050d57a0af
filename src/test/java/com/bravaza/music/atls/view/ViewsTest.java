/*
 * Builds custom views and dialogs inside a Robolectric activity and checks what they show. The
 * checks cover indicator tabs kept in step with a ViewPager, text-size scaling, PlayButton states
 * driven by playback started on the default EventBus, dialog back-key handling, the TimerCount
 * countdown, BorderLinearLayout lines and SearchHintAdapter rows. Steps that depend on time
 * advance the main looper explicitly instead of sleeping.
 */
package com.bravaza.music.atls.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.*;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.bravaza.music.atls.adapter.MyBaseAdapter;
import com.bravaza.music.atls.adapter.SearchHintAdapter;
import com.bravaza.music.atls.event.EventObject;
import com.bravaza.music.atls.event.PlayerEventData;
import com.bravaza.music.atls.model.RingInfo;
import com.bravaza.music.atls.utils.base.ViewUtil;
import com.bravaza.music.lsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.*;

import de.greenrobot.event.EventBus;
import standin.Host;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
	private Activity act;

	@Before
	public void setUp() throws Exception {
		Host.setUp();
		act = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Gives one character per view, V when visible and - otherwise; for example "-V-" means only
	 * the second view is visible.
	 */
	private static String vis(View... views) {
		String s = "";
		for (View v : views) s += v.getVisibility() == View.VISIBLE ? "V" : "-";
		return s;
	}

	@Test
	public void indicatorFollowsPagerAndTabClicks() {
		LinearLayout root = new LinearLayout(act);
		SimpleViewPagerIndicator ind = new SimpleViewPagerIndicator(act);
		ViewPager pager = new ViewPager(act);
		pager.setAdapter(new PagerAdapter() {
			public int getCount() { return 2; }
			public boolean isViewFromObject(View v, Object o) { return v == o; }
			public Object instantiateItem(ViewGroup c, int p) { View v = new View(act); c.addView(v); return v; }
			public void destroyItem(ViewGroup c, int p, Object o) { c.removeView((View) o); }
		});
		// Fixed sizes give the indicator and the pager real bounds inside the activity.
		root.addView(ind, new LinearLayout.LayoutParams(600, 50));
		root.addView(pager, new LinearLayout.LayoutParams(600, 400));
		act.setContentView(root);
		ind.setTitles(new String[]{"铃音", "下载"});
		// Setting titles twice still leaves two tabs, so setTitles replaces the tabs rather than
		// appending.
		ind.setTitles(new String[]{"铃音", "下载"});
		assertEquals(2, ind.getChildCount());
		TextView first = (TextView) ind.getChildAt(0), second = (TextView) ind.getChildAt(1);
		assertEquals("下载", second.getText().toString());
		// The selected tab is red, 0xffff0000, and the others are black.
		assertEquals(0xffff0000, first.getCurrentTextColor());
		assertEquals(0xff000000, second.getCurrentTextColor());
		List<Integer> picked = new ArrayList<Integer>();
		ind.setListener((v, position) -> picked.add(position));
		ind.setViewPager(pager);
		second.performClick();
		// Running the main looper lets the pager's page-change callback reach the indicator and
		// its listener.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Arrays.asList(1), picked);
		assertEquals(0xff000000, first.getCurrentTextColor());
		assertEquals(0xffff0000, second.getCurrentTextColor());
		ind.setCurrentItem(0);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0xffff0000, ((TextView) ind.getChildAt(0)).getCurrentTextColor());
		ind.setCurrentItem(1);
		assertEquals(0xff000000, ((TextView) ind.getChildAt(0)).getCurrentTextColor());
		assertEquals(0xffff0000, ((TextView) ind.getChildAt(1)).getCurrentTextColor());
		// After shrinking to one title, moving the pager to page 0 still colours that single tab
		// as selected.
		ind.setTitles(new String[]{"铃音"});
		pager.setCurrentItem(0);
		assertEquals(0xffff0000, ((TextView) ind.getChildAt(0)).getCurrentTextColor());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void indicatorTextSizeIsScaledOnce() {
		SimpleViewPagerIndicator given = new SimpleViewPagerIndicator(act, Robolectric.buildAttributeSet().addAttribute(R.attr.textSize, "20dp").build());
		SimpleViewPagerIndicator plain = new SimpleViewPagerIndicator(act);
		given.setTitles(new String[]{"铃音"});
		plain.setTitles(new String[]{"铃音"});
		// At xhdpi the density is 2, so the 20dp attribute becomes 40px and is not scaled a second
		// time; the default size comes out as 32px.
		assertEquals(40f, ((TextView) given.getChildAt(0)).getTextSize(), 0.01f);
		assertEquals(32f, ((TextView) plain.getChildAt(0)).getTextSize(), 0.01f);
	}

	@Test
	public void playButtonShowsStatesAndReadsThePlayer() throws Exception {
		PlayButton b = new PlayButton(act);
		View icon = b.findViewById(R.id.iv_play_icon), bar = b.findViewById(R.id.pb_loadingbar), ring = b.findViewById(R.id.cp_roundbar);
		assertFalse(b.isPlaying() || b.isComplete());
		// Before any playback the maximum progress is 100.
		assertEquals(100, b.getMaxProgressInMilli());
		b.showLoading();
		assertEquals("-V-", vis(icon, bar, ring));
		// -1 hides the icon, the loading bar and the round bar.
		b.setPlayStatusIcon(-1);
		assertEquals("---", vis(icon, bar, ring));
		b.startProAnim(Host.DURATION);
		assertEquals("--V", vis(icon, bar, ring));
		b.stopProAnim();
		assertEquals("V--", vis(icon, bar, ring));
		// The content size sets the round bar's width and the loading bar's height.
		b.setContentSize(50);
		assertEquals(50, ring.getLayoutParams().width);
		assertEquals(50, bar.getLayoutParams().height);

		File f = new File(act.getFilesDir(), "b.mp3");
		try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[100]); }
		// The button follows playback started through the bus and takes Host.DURATION as its
		// maximum progress.
		EventBus.getDefault().post(new EventObject<PlayerEventData>("player_play", new PlayerEventData(new RingInfo("b", f.getPath()))));
		assertTrue(Host.await(b::isPlaying, 10000));
		assertEquals(Host.DURATION, b.getMaxProgressInMilli());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(b.getCurProgressInMilli() >= 1000);
		// Running a further full duration passes the end, so the button reports complete, not
		// playing and zero progress.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Host.DURATION));
		assertTrue(b.isComplete());
		assertFalse(b.isPlaying());
		assertEquals(0, b.getCurProgressInMilli());
	}

	@Test
	public void dialogsShowAndTheBackKeyFollowsTheirFlags() {
		// The constructor shows the dialog at once, which is why it is read back as the latest
		// dialog.
		CustomAlertDialog d = new CustomAlertDialog(act, R.layout.dialog_peach_message, Gravity.CENTER);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		assertEquals(Gravity.CENTER, shown.getWindow().getAttributes().gravity);
		TextView msg = d.getView(R.id.tv_message);
		// Repeated lookups return the same view, and an id that is absent from the layout gives
		// null.
		assertSame(msg, d.getView(R.id.tv_message));
		assertNull(d.getView(R.id.tv_cache_size));
		shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(shown.isShowing());
		d.show();
		assertTrue(shown.isShowing());
		d.hide();
		assertFalse(shown.isShowing());

		// With both flags false, the back key leaves the dialog showing and the search key is
		// consumed.
		new CustomAlertDialog(act, R.layout.dialog_peach_message, Gravity.BOTTOM, false, false);
		Dialog kept = ShadowDialog.getLatestDialog();
		assertEquals(Gravity.BOTTOM, kept.getWindow().getAttributes().gravity);
		assertTrue(kept.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
		kept.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(kept.isShowing());

		// A loading dialog built with false ignores back and outside touches; the one built with
		// true closes on back.
		LoadingProgressDialog loading = new LoadingProgressDialog(act, false);
		loading.show();
		loading.onBackPressed();
		assertTrue(loading.isShowing());
		assertFalse(shadowOf(loading).isCancelableOnTouchOutside());
		LoadingProgressDialog cancelable = new LoadingProgressDialog(act, "加载中", true);
		cancelable.show();
		cancelable.onBackPressed();
		assertFalse(cancelable.isShowing());
	}

	@Test
	public void timerCountsDownThenReenables() {
		Button btn = new Button(act);
		// Counts down from 3000 ms in 1000 ms ticks. The button stays unclickable while counting
		// and gets its plain text and clickability back at the end.
		new TimerCount(btn, Color.RED, 3000, 1000).start();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3秒后重新获取", btn.getText().toString());
		assertFalse(btn.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// Only the suffix is checked, because the exact second shown after one tick is not pinned
		// down.
		assertTrue(btn.getText().toString().endsWith("秒后重新获取"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("重新获取", btn.getText().toString());
		assertTrue(btn.isClickable());
	}

	@Test
	public void borderDrawsSidesAndAnInsetOrFullBottom() {
		BorderLinearLayout l = new BorderLinearLayout(act, Robolectric.buildAttributeSet().build());
		l.layout(0, 0, 300, 100);
		int spacing = ViewUtil.dp2px(act, 12);
		List<float[]> lines = new ArrayList<float[]>();
		// Records each drawLine call in order as {x1, y1, x2, y2}, so lines can be checked by
		// index.
		Canvas canvas = new Canvas() {
			@Override
			public void drawLine(float x1, float y1, float x2, float y2, Paint p) { lines.add(new float[]{x1, y1, x2, y2}); }
		};
		l.onDraw(canvas);
		assertEquals(3, lines.size());
		// By default three lines are drawn, and the third is inset by 12dp at both ends. With
		// start and end set, a fourth line is drawn across the full width, 0 to 300.
		assertEquals(spacing, lines.get(2)[0], 0.01);
		assertEquals(300 - spacing, lines.get(2)[2], 0.01);
		lines.clear();
		l.setStart(true);
		l.setEnd(true);
		l.onDraw(canvas);
		assertEquals(4, lines.size());
		assertEquals(0, lines.get(3)[0], 0.01);
		assertEquals(300, lines.get(3)[2], 0.01);
	}

	@Test
	public void searchHintRowsShowAndReportTheirWord() {
		List<String> words = Arrays.asList("晴天", "稻香");
		List<String> clicked = new ArrayList<String>();
		FrameLayout row = new FrameLayout(act);
		TextView name = new TextView(act);
		name.setId(R.id.tv_search_hint_name);
		row.addView(name);
		// A ViewHolder is built on row by reflection before getView reuses row as its convertView,
		// so the words are written into name.
		ReflectionHelpers.callConstructor(MyBaseAdapter.ViewHolder.class, ClassParameter.from(View.class, row));
		SearchHintAdapter a = new SearchHintAdapter(act, words, 0, clicked::add);
		assertEquals(2, a.getCount());
		a.getView(1, row, null).performClick();
		assertEquals("稻香", name.getText().toString());
		a.getView(0, row, null).performClick();
		assertEquals("晴天", name.getText().toString());
		assertEquals(Arrays.asList("稻香", "晴天"), clicked);
		// With a null listener, clicks are ignored and nothing is added to clicked.
		new SearchHintAdapter(act, words, 0, null).getView(0, row, null).performClick();
		assertEquals(2, clicked.size());
	}
}

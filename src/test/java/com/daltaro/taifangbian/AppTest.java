/*
 * Robolectric tests that start the login activity from the package's launch intent and exercise
 * the PublicMethod singleton created against it. Before each test, reflection clears that
 * singleton and the StaticData strings are emptied, so the test gets an instance bound to its own
 * fresh activity. Results are checked through what can be observed: dialogs, toasts, started
 * intents, whether the activity is finishing, and SharedPreferences. Dialog work is posted, so the
 * main looper must be idled before a dialog or a click's effect can be seen.
 */
package com.daltaro.taifangbian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.daltaro.taifangbian.activity.login.UserLogintwo;
import com.daltaro.taifangbian.utils.PublicMethod;
import com.daltaro.taifangbian.utils.StaticData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The app started from its launcher, and each group of PublicMethod helpers on the instance it creates. */
@RunWith(RobolectricTestRunner.class)
public class AppTest
{
	private Intent launch;
	/**
	 * Built fresh in each test; intents and finishing are checked on this activity because
	 * PublicMethod is obtained against it.
	 */
	private UserLogintwo activity;
	private PublicMethod pm;

	@Before
	public void start() throws Exception
	{
		// The shared instance outlives each test's application: start every test without it.
		Field instance = PublicMethod.class.getDeclaredField("publicMethod");
		instance.setAccessible(true);
		// The field is static, so a null target is allowed; the getInstance call below then
		// creates a new instance for this activity.
		instance.set(null, null);
		// Static values outlive a single test in the same JVM; the caching test needs these to
		// start empty.
		StaticData.appVer = StaticData.phone = StaticData.addressStr = "";
		Context app = RuntimeEnvironment.getApplication();
		launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup() runs the activity through onCreate, so appVer is already set when the tests
		// start.
		activity = Robolectric.buildActivity(UserLogintwo.class, launch).setup().get();
		pm = PublicMethod.getInstance(activity);
	}

	/**
	 * Opens the named preference file in private mode; these are the files the PublicMethod calls
	 * under test read and write.
	 */
	private SharedPreferences prefs(String name)
	{
		return activity.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private AlertDialog latestDialog()
	{
		// Idling first lets the posted dialog actually show before the latest one is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void launcherStartsLoginAndSetsVersion()
	{
		assertEquals(UserLogintwo.class.getName(), launch.getComponent().getClassName());
		assertEquals("1.0.0", StaticData.appVer);
	}

	@Test
	public void updatePromptOpensDownloadAndFinishes()
	{
		pm.updataApk("2.0.0");
		AlertDialog dialog = latestDialog();
		// With a target version, the message appends it after the current one; the no-argument
		// form below shows only the current version.
		assertEquals("当前版本:1.0.0\t\t 发现新版本:2.0.0", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(activity.getString(R.string.downapkurl), view.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelledUpdatePromptFinishes()
	{
		pm.updataApk();
		AlertDialog dialog = latestDialog();
		assertEquals("当前版本:1.0.0", shadowOf(dialog).getMessage().toString());
		// Cancelling without pressing a button also finishes the activity.
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		// Started again after that, the new screen gets the prompt and is the one finished.
		UserLogintwo again = Robolectric.buildActivity(UserLogintwo.class, launch).setup().get();
		PublicMethod.getInstance(again).updataApk();
		latestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(again.isFinishing());
	}

	@Test
	public void analyResultLogsOutPromptsUpdateOrToasts()
	{
		// A stored "id" makes isLoad true; code "3" then clears it and curZid and opens login for
		// a result with request code 88.
		prefs("userinfo").edit().putString("id", "7").commit();
		prefs("mypropertis").edit().putString("curZid", "z1").commit();
		assertTrue(pm.isLoad());
		pm.analyResult("3", "", activity);
		assertFalse(pm.isLoad());
		assertFalse(prefs("mypropertis").contains("curZid"));
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(88, login.requestCode);
		assertEquals(UserLogintwo.class.getName(), login.intent.getComponent().getClassName());

		// Code "20" shows a toast and then the update prompt without a target version.
		pm.analyResult("20", "", activity);
		assertEquals("当前APP版本太旧，请检测更新！", ShadowToast.getTextOfLatestToast());
		assertEquals("当前版本:1.0.0", shadowOf(latestDialog()).getMessage().toString());

		pm.analyResult("1", "下单成功", activity);
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void networkCheckErrorsAndTimeout()
	{
		assertTrue(pm.checkNetwork());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, checkNetwork returns false and shows a toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(pm.checkNetwork());
		assertEquals("网络未连接，请检查网络！", ShadowToast.getTextOfLatestToast());

		pm.toastError(new NetworkError());
		assertEquals("网络连接错误！", ShadowToast.getTextOfLatestToast());
		pm.toastError(new ServerError());
		assertEquals("连接服务器错误！", ShadowToast.getTextOfLatestToast());
		pm.toastError(new TimeoutError());
		assertEquals("连接超时错误！", ShadowToast.getTextOfLatestToast());
		// The base VolleyError matches none of the specific subclasses, so it gets the generic
		// message.
		pm.toastError(new VolleyError());
		assertEquals("服务端无响应，请稍后重试！", ShadowToast.getTextOfLatestToast());

		assertEquals(2500, pm.setTimeout(2500).getCurrentTimeout());
	}

	@Test
	public void requestHelpers()
	{
		// The pieces are sorted and joined with no separator: "b=2","a=1" gives "a=1b=2"; null
		// gives an empty string.
		assertEquals("a=1b=2", pm.packageStringToUrl(new ArrayList<>(Arrays.asList("b=2", "a=1"))));
		assertEquals("", pm.packageStringToUrl(null));
		assertEquals("小区a", pm.encodeUrl("小区a"));
		// 1700000000 s is mid-November 2023 in every time zone.
		assertEquals("http://f/dir/202311/ab/1700000000_abcd_200.jpg",
				pm.getImageUrl("http://f/", "m", "dir|1700000000|AbCd|jpg", "200"));
		// With only three fields and no extension, the result is empty.
		assertEquals("", pm.getImageUrl("http://f/", "m", "dir|1700000000|AbCd", ""));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void displayFormatting()
	{
		assertEquals("0.29", pm.formatNumber00(0.29, ""));
		// 1.239 gives "1.23", so the value is cut to two places rather than rounded; a null value
		// falls back to the string, and a negative value gives null.
		assertEquals("1.23", pm.formatNumber00(1.239, ""));
		assertEquals("2.50", pm.formatNumber00(null, "2.5"));
		assertNull(pm.formatNumber00(-1.0, ""));
		assertEquals("8.5", pm.getDiscout("85"));
		// "85" becomes "8.5", while "90" drops the trailing zero and becomes "9".
		assertEquals("9", pm.getDiscout("90"));
		// Full-width letters, digits and the ideographic space become their ASCII forms.
		assertEquals("A1 ", pm.ToDBC("Ａ１　"));
		assertEquals("2023", pm.formatDate1000("1700000000", "yyyy"));
		assertEquals("", pm.formatDate1000("", "yyyy"));
		assertEquals("1", pm.getTjtime("0", "90000"));
		assertEquals(5, pm.dip2px(activity, 3f));
		assertEquals(5, pm.Dp2Px(3f));
	}

	@Test
	public void inputChecks()
	{
		// It must be 11 digits and start with 1.
		assertTrue(pm.isMobileNO("13800138000"));
		assertFalse(pm.isMobileNO("23800138000"));
		assertFalse(pm.isMobileNO("1380013800"));
		assertTrue(pm.testIsNumber("1.5"));
		// Only positive numbers pass, so "0" is rejected.
		assertFalse(pm.testIsNumber("0"));
		assertFalse(pm.testIsNumber("abc"));
		// Empty hours count as open, and a start later than the end is rejected.
		assertTrue(pm.analyBusinessTime("", ""));
		assertTrue(pm.analyBusinessTime("0000", "2359"));
		assertFalse(pm.analyBusinessTime("2359", "0000"));
	}

	@Test
	public void storedUserDataIsCached()
	{
		prefs("userinfo").edit().putString("phone", "13800138000").putString("myAddress", "3号楼").commit();
		assertEquals("13800138000", pm.getPhone());
		assertEquals("3号楼", pm.getAddress());
		// The values are read once into a cache, so these later preference changes are not
		// returned.
		prefs("userinfo").edit().putString("phone", "13900139000").putString("myAddress", "5号楼").commit();
		assertEquals("13800138000", pm.getPhone());
		assertEquals("3号楼", StaticData.addressStr);
		assertEquals("3号楼", pm.getAddress());
		// The entry is comma-separated; getService returns its third part in lowercase, or null
		// when the key is missing.
		prefs("services").edit().putString("wash", "1,洗衣,WASH_ICON").commit();
		assertEquals("wash_icon", pm.getService("wash"));
		assertNull(pm.getService("repair"));
	}
}

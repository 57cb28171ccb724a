/*
 * Launches the game as the home screen would and checks that the launcher activity is Staract,
 * that PayTools holds it and that SDK init did not fail. launch is also the setup that the other
 * tests share.
 */
package com.xbl.dragonFighter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.prinefen.PayTools;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StaractTest
{
	// Puts a SIM in (none for null) and opens the game from the launcher. PayTools keeps the SIM and
	// its init state in statics for the life of the process, so they are reset first.
	public static Activity launch(String imsi) throws Exception
	{
		for (String name : new String[] { "imsi", "imei", "mInit" })
		{
			// getDeclaredField reaches private statics, so renaming one of these fields makes
			// launch throw NoSuchFieldException.
			Field field = PayTools.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, name.equals("mInit") ? (Object) 0 : null);
		}
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSubscriberId(imsi);
		// The IMEI is given only with a SIM, so launch(null) leaves both ids unset.
		shadowOf(telephony).setDeviceId(imsi == null ? null : "860000000000001");
		// The activity class is taken from the manifest's launcher entry rather than named
		// directly.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() runs create through resume, so Staract.onCreate and SDK init are done when
		// launch returns.
		return Robolectric.buildActivity(main, launcher).setup().get();
	}

	@Test
	public void launcherStartsTheGameAndTheSdk() throws Exception
	{
		Activity activity = launch("460011234567890");

		assertSame(Staract.class, activity.getClass());
		assertSame(activity, PayTools.activity);
		assertEquals(2, PayTools.getOperator());
		// No real Lua function is passed; only the toast is checked.
		PayTools.pay("001", 1, 100, "coin", "a coin", 1, -1);
		assertNotEquals("初始化失败，请稍后再试。", ShadowToast.getTextOfLatestToast());
	}
}

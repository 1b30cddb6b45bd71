/*
 * Checks that JUser.UserOnline reads the login from the preferences file. It returns false with no
 * entries, still false with only usuario and password stored, and true once id is also present.
 * getUserEmail returns the text "null" when no email is stored, and getUserId returns the stored
 * id.
 */
package com.apps.almaciles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JUserTest {

	@Test
	public void enLineaSoloConUsuarioClaveEId() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Almacilescom", Context.MODE_PRIVATE);
		JUser juser = new JUser();
		assertFalse(juser.UserOnline(prefs));
		assertEquals("null", juser.getUserEmail(prefs));

		prefs.edit().putString("usuario", "vecino").putString("password", "clave2026").commit();
		assertFalse(juser.UserOnline(prefs));
		prefs.edit().putString("id", "7").commit();
		assertTrue(juser.UserOnline(prefs));
		assertEquals("7", juser.getUserId(prefs));
	}
}

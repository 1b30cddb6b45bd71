package com.apps.almaciles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** What the tests share: waiting for the app's background work, and the screen it opened. */
final class Apoyo {

	/** Runs the main looper until the condition holds, for 10 s at most. */
	static void esperar(BooleanSupplier hecho) throws InterruptedException {
		for (int i = 0; i < 100 && !hecho.getAsBoolean(); i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The class of the next screen that the activity started. */
	static String abierta(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}
}

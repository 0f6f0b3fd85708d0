/*
 * Tests MainActivity under Robolectric by clicking its views, calling its text-to-speech init
 * listener, stepping its lifecycle and pressing dialog buttons. Each test then checks the shown
 * texts, the engine shadow, the started intents, toasts and the "user_preferences" store. The
 * helpers seed saved state before an activity starts, start it fully and read its views.
 * Robolectric resets the application between tests, so each test begins with empty preferences. A
 * test that starts the activity twice lets the second instance read what the first one saved.
 */
package com.telbedex.flachwitzenew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The tests rely on this being the same preferences file the activity reads and writes; values
	 * seeded anywhere else would not reach it.
	 */
	private SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_preferences", Context.MODE_PRIVATE);
	}

	/** Saved state as a returning user has it: the first-start hint already seen. */
	private void saved(int jokeNr, int opened) {
		// commit() writes synchronously, so the values are stored before the activity started next
		// reads them.
		prefs().edit().putInt("joke_nr", jokeNr).putInt("opened", opened).putInt("tts_update_msg", 1).commit();
	}

	private ActivityController<MainActivity> start() {
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	private String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * index is zero-based and the counter one-based: index 41 expects "42/200".
	 */
	private void assertShows(MainActivity activity, int index) {
		assertEquals(MainActivity.jokes[index], text(activity, R.id.joke));
		assertEquals((index + 1) + "/200", text(activity, R.id.joke_number));
	}

	private ShadowTextToSpeech engineReports(int status) {
		// The activity creates its engine during setup. This takes the latest engine and calls its
		// init listener with the given status, as a real engine does once it is ready.
		ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		engine.getOnInitListener().onInit(status);
		return engine;
	}

	private void pressDialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		// Dialog button work runs through the main looper; idling it makes started intents and
		// stored counts visible before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String startedUri(MainActivity activity) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next one; if
		// no activity was started, the null intent fails at getAction().
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void startShowsFirstJokeOrTheSavedOne() {
		assertShows(start().get(), 0);
		saved(41, 2);
		assertShows(start().get(), 41);
	}

	@Test
	public void nextAndPreviousBrowseAndWrapAround() {
		MainActivity activity = start().get();
		click(activity, R.id.next);
		assertShows(activity, 1);
		click(activity, R.id.previous);
		click(activity, R.id.previous);
		// From index 1, two previous clicks go to 0 and then wrap to 199; the next click wraps 199
		// back to 0.
		assertShows(activity, 199);
		click(activity, R.id.next);
		assertShows(activity, 0);
	}

	@Test
	public void randomPicksJokesWithinTheArray() {
		MainActivity activity = start().get();
		Set<String> counters = new HashSet<>();
		// 500 random picks: each counter must lie in 1..200 and match its joke. More than one
		// distinct counter shows the picks vary; the chance of 500 equal picks is negligible.
		for (int i = 0; i < 500; i++) {
			click(activity, R.id.random);
			int shown = Integer.parseInt(text(activity, R.id.joke_number).split("/")[0]);
			assertTrue(shown >= 1 && shown <= 200);
			assertShows(activity, shown - 1);
			counters.add(text(activity, R.id.joke_number));
		}
		assertTrue(counters.size() > 1);
	}

	@Test
	public void tapReadsTheShownJokeAndButtonsOrPauseStopIt() {
		ActivityController<MainActivity> controller = start();
		MainActivity activity = controller.get();
		ShadowTextToSpeech engine = engineReports(TextToSpeech.SUCCESS);
		click(activity, R.id.next);
		click(activity, R.id.joke);
		assertEquals(MainActivity.jokes[1], engine.getLastSpokenText());
		// A button press during speech must stop the engine, and a new tap must speak again, which
		// clears the stopped flag; pausing the activity must stop it once more.
		click(activity, R.id.random);
		assertTrue(engine.isStopped());
		click(activity, R.id.joke);
		assertFalse(engine.isStopped());
		controller.pause();
		assertTrue(engine.isStopped());
	}

	@Test
	public void tapWhileSpeakingStopsIt() throws Exception {
		MainActivity activity = start().get();
		engineReports(TextToSpeech.SUCCESS);
		// The engine's part: one that is still speaking.
		TextToSpeech speaking = new TextToSpeech(activity, null) {
			@Override
			public boolean isSpeaking() {
				return true;
			}
		};
		java.lang.reflect.Field tts = MainActivity.class.getDeclaredField("tts");
		tts.setAccessible(true);
		tts.set(activity, speaking);
		click(activity, R.id.joke);
		assertTrue(shadowOf(speaking).isStopped());
		assertNull(shadowOf(speaking).getLastSpokenText());
	}

	@Test
	public void engineErrorShowsToastAndTapSpeaksNothing() {
		MainActivity activity = start().get();
		// An ERROR status must give the unsupported-device toast, and a later tap must speak
		// nothing.
		ShadowTextToSpeech engine = engineReports(TextToSpeech.ERROR);
		assertEquals("Leider wird das Vorlesen von Texten von deinem Gerät nicht unterstützt.",
				ShadowToast.getTextOfLatestToast());
		click(activity, R.id.joke);
		assertNull(engine.getLastSpokenText());
	}

	@Test
	public void destroyRemembersJokeAndCountsTheOpening() {
		ActivityController<MainActivity> controller = start();
		click(controller.get(), R.id.next);
		click(controller.get(), R.id.next);
		// With no saved state, one full run must leave opened at 2 and joke_nr at the shown index
		// 2, and a new start must resume there.
		controller.pause().stop().destroy();
		assertEquals(2, prefs().getInt("joke_nr", -1));
		assertEquals(2, prefs().getInt("opened", -1));
		assertShows(start().get(), 2);
	}

	@Test
	public void firstStartHintComesOnlyOnce() {
		start().get();
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Tippe auf die Witze um sie dir vorlesen zu lassen :) Viel Spaß!",
				shadowOf(hint).getMessage().toString());
		// The second start reads the saved flag, so the dialog count stays at 1 and the latest
		// dialog is still the first one.
		start().get();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertSame(hint, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void reviewPromptOnThirdOpeningAndYesOpensTheStore() {
		// With opened at 3, back shows the rating dialog instead of finishing. The positive button
		// must open the store page and store opened as 4. The next back then finishes the
		// activity.
		saved(0, 3);
		MainActivity activity = start().get();
		activity.onBackPressed();
		assertEquals("Bewertung", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertFalse(activity.isFinishing());
		pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.telbedex.flachwitzenew", startedUri(activity));
		assertEquals(4, prefs().getInt("opened", -1));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void reviewPromptNoShowsToastAndStoresTheCount() {
		saved(0, 3);
		MainActivity activity = start().get();
		activity.onBackPressed();
		pressDialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Alles klar, ich werde dich nicht nochmal stören :)", ShadowToast.getTextOfLatestToast());
		assertEquals(4, prefs().getInt("opened", -1));
	}

	@Test
	public void partTwoPromoOnFifthOpeningOnlyOnce() {
		// With opened at 5, the promo dialog appears at start. After destroy and a restart, only
		// that one dialog has been shown in the whole test.
		saved(0, 5);
		ActivityController<MainActivity> controller = start();
		assertEquals("Flachwitze Teil 2", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		pressDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.telbedex.flachwitzenew2", startedUri(controller.get()));
		controller.pause().stop().destroy();
		start().get();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void partTwoInstalledGetsThanksInstead() {
		// Registering the second app's package in the shadow package manager must turn the
		// fifth-opening promo into the thanks message.
		PackageInfo partTwo = new PackageInfo();
		partTwo.packageName = "com.telbedex.flachwitzenew2";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(partTwo);
		saved(0, 5);
		start().get();
		assertEquals("Cool, dass du Flachwitze 2 installiert hast, du bist ein wirklich treuer Benutzer :) --Kalauer Studio",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void moreOpensThePublishersApps() {
		MainActivity activity = start().get();
		click(activity, R.id.more);
		assertEquals("market://search?q=pub:Kalauer Studio", startedUri(activity));
	}

	@Test
	public void interstitialShowsOnTheTwentySixthUpdate() {
		MainActivity activity = start().get();
		// Twenty-four clicks must leave no InterstitialAd log, and the twenty-fifth must give
		// exactly one; that log line is the only sign that show() ran.
		for (int i = 0; i < 24; i++) {
			click(activity, R.id.next);
		}
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		click(activity, R.id.next);
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}
}

/*
 * Tests the info screen, the feedback form and the rate and upgrade prompts. Each test clicks
 * through the app under Robolectric and checks the Intents that each activity starts. The same
 * tests check the shared-preference counters and flags that decide whether a prompt appears. The
 * RateSaveData and Upgrade_Options files are read through prefs, and tests seed their opening
 * counter so that the next quick-canvas opening falls just before or on a prompt. Most tests start
 * at AppFlow.mainMenu. assertOkStoresAndOpens holds the OK path that the rate dialog, the upgrade
 * dialog and the upgrade screen share.
 */
package com.quarimex.sketchmate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quarimex.common.ContactUs;
import com.quarimex.common.RateDialog;
import com.quarimex.common.UpgradeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoAndPromptsTest {

    /**
     * These are the two preference file names plus the opening-counter key that both files use.
     */
    private static final String RATE = "RateSaveData", UPGD = "Upgrade_Options", USED = "NumberOfTimesUsed";

    @Test
    public void infoScreenOpensLinksFeedbackUpgradeAndBackCloses() {
        InfoScreen info = info();
        // labels and links are parallel: clicking the i-th label must start a VIEW intent for the
        // i-th link.
        int[] labels = {R.id.infoSite, R.id.rateApp, R.id.infoOtherApps};
        String[] links = {"http://www.appmaker.example", info.getString(R.string.directMarketLink),
                info.getString(R.string.marketLink)};
        for (int i = 0; i < 3; i++) {
            info.findViewById(labels[i]).performClick();
            Intent view = shadowOf(info).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[i], view.getDataString());
        }
        info.findViewById(R.id.btnInfoFeedback).performClick();
        AppFlow.next(info, ContactUs.class);
        info.findViewById(R.id.btnUpgrade).performClick();
        AppFlow.next(info, Upgrade.class);
        // This is checked before the back click, so the finishing seen afterwards comes from back
        // and not from the feedback or upgrade clicks.
        assertFalse(info.isFinishing());
        info.findViewById(R.id.btnInfoBack).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void contactUsSendsTheMessageToAMailChooserAndCloses() {
        InfoScreen info = info();
        info.findViewById(R.id.btnInfoFeedback).performClick();
        // The intent the info screen started is reused to build the form, so whatever extras it
        // carries reach ContactUs.
        Intent sent = shadowOf(info).getNextStartedActivity();
        ContactUs form = Robolectric.buildActivity(ContactUs.class, sent).setup().get();
        assertSent(form, "Nice app", "[sketchmateads] User Submitted Feedback");
        form = Robolectric.buildActivity(ContactUs.class,
                new Intent(sent).putExtra(ContactUs.APP_TITLE, "Sketch It")).setup().get();
        assertSent(form, "", "[Sketch It] User Submitted Feedback");
        // A fresh form is needed because the earlier ones have already finished.
        form = Robolectric.buildActivity(ContactUs.class, sent).setup().get();
        form.findViewById(R.id.btnContactBack).performClick();
        assertTrue(form.isFinishing());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void rateDialogSureStoresFlagAndOpensLinkNoOnlyWhenTickedBackIgnored() {
        // With the count at 4, this quick-canvas opening is the fifth, which is the one that
        // prompts in ratePromptAfterTheFifthOpening.
        prefs(RATE).edit().putInt(USED, 4).commit();
        MainMenu menu = AppFlow.mainMenu();
        SketchMateDrawScreen draw = AppFlow.quickCanvas(menu);
        AppFlow.idle(2000);
        Intent asked = shadowOf(draw).getNextStartedActivity();
        RateDialog rate = build(RateDialog.class, asked);
        assertEquals("Sure!", text(rate, R.id.btnOk));
        rate.onBackPressed();
        assertFalse(rate.isFinishing());
        rate.findViewById(R.id.btnNo).performClick();
        assertTrue(rate.isFinishing());
        // No without the tick closes the dialog but stores no flag.
        assertFalse(prefs(RATE).getBoolean(RateDialog.RATE_NO_SHOW, false));
        rate = build(RateDialog.class, asked);
        ((CheckBox) rate.findViewById(R.id.checkRateDontShow)).setChecked(true);
        rate.findViewById(R.id.btnNo).performClick();
        assertTrue(prefs(RATE).getBoolean(RateDialog.RATE_NO_SHOW, false));
        // The flag is cleared so that the first assertion in assertOkStoresAndOpens, flag still
        // false, can hold.
        prefs(RATE).edit().clear().commit();
        assertOkStoresAndOpens(build(RateDialog.class, asked), RATE, RateDialog.RATE_NO_SHOW,
                menu.getString(R.string.directMarketLink));
    }

    @Test
    public void upgradeScreenShowsItsTextAndBothUpgradeDialogsStoreTheirOwnFlag() {
        InfoScreen info = info();
        info.findViewById(R.id.btnUpgrade).performClick();
        Upgrade up = AppFlow.next(info, Upgrade.class);
        assertEquals("Get 6 more colors and go ad free, and upgrade to the full version!", text(up, R.id.upgradeText));
        assertEquals("No Thanks.", text(up, R.id.btnNo));
        String full = info.getString(R.string.full_version_link);
        // The upgrade screen's OK stores the same UPGD_NO_SHOW flag in Upgrade_Options that the
        // dialog uses.
        assertOkStoresAndOpens(up, UPGD, UpgradeDialog.UPGD_NO_SHOW, full);
        // Clearing removes the flag just stored, and a count of 9 makes the next opening the
        // tenth.
        prefs(UPGD).edit().clear().putInt(USED, 9).commit();
        SketchMateDrawScreen draw = AppFlow.quickCanvas(AppFlow.mainMenu());
        // 500 ms is enough for the upgrade prompt, while the rate prompt needs 2000 ms.
        AppFlow.idle(500);
        Intent asked = shadowOf(draw).getNextStartedActivity();
        UpgradeDialog dialog = build(UpgradeDialog.class, asked);
        assertEquals("Go ad-free and upgrade to the full version!", text(dialog, R.id.upgradeText));
        dialog.onBackPressed();
        assertTrue(dialog.isFinishing());
        dialog = build(UpgradeDialog.class, asked);
        dialog.findViewById(R.id.btnNo).performClick();
        assertTrue(dialog.isFinishing());
        assertFalse(prefs(UPGD).getBoolean(UpgradeDialog.UPGD_NO_SHOW, false));
        dialog = build(UpgradeDialog.class, asked);
        ((CheckBox) dialog.findViewById(R.id.checkDontShowAgain)).setChecked(true);
        dialog.findViewById(R.id.btnNo).performClick();
        assertTrue(prefs(UPGD).getBoolean(UpgradeDialog.UPGD_NO_SHOW, false));
        prefs(UPGD).edit().clear().commit();
        assertOkStoresAndOpens(build(UpgradeDialog.class, asked), UPGD, UpgradeDialog.UPGD_NO_SHOW, full);
    }

    @Test
    public void ratePromptAfterTheFifthOpeningThenCountRestartsAndFlagStopsIt() {
        prefs(RATE).edit().putInt(USED, 3).commit();
        MainMenu menu = AppFlow.mainMenu();
        SketchMateDrawScreen draw = AppFlow.quickCanvas(menu);
        AppFlow.idle(5000);
        assertNull(shadowOf(draw).getNextStartedActivity());
        assertEquals(4, prefs(RATE).getInt(USED, 0));
        draw = AppFlow.quickCanvas(menu);
        // 1900 ms gives nothing and 100 ms more brings the prompt, so it fires at 2000 ms after
        // opening.
        AppFlow.idle(1900);
        assertNull(shadowOf(draw).getNextStartedActivity());
        AppFlow.idle(100);
        assertPrompt(draw, RateDialog.class, R.string.directMarketLink);
        // Once the prompt fires, the count is set to -5 rather than back to 0.
        assertEquals(-5, prefs(RATE).getInt(USED, 0));
        // The prompt fires once per opening: waiting 30 s brings no second one.
        AppFlow.idle(30000);
        assertNull(shadowOf(draw).getNextStartedActivity());
        // The no-show flag suppresses the prompt even with the count far past five.
        prefs(RATE).edit().putInt(USED, 20).putBoolean(RateDialog.RATE_NO_SHOW, true).commit();
        draw = AppFlow.quickCanvas(menu);
        AppFlow.idle(5000);
        assertNull(shadowOf(draw).getNextStartedActivity());
    }

    @Test
    public void upgradePromptAfterTheTenthOpeningOnlyWhileAnAdViewExists() {
        // Starting at 8, the first opening makes 9 and the second is the tenth, which prompts.
        prefs(UPGD).edit().putInt(USED, 8).commit();
        MainMenu menu = AppFlow.mainMenu();
        SketchMateDrawScreen draw = AppFlow.quickCanvas(menu);
        AppFlow.idle(1500);
        assertNull(shadowOf(draw).getNextStartedActivity());
        draw = AppFlow.quickCanvas(menu);
        AppFlow.idle(500);
        assertPrompt(draw, UpgradeDialog.class, R.string.full_version_link);
        // The upgrade counter returns to 0. The rate counter, which starts unset in this test, has
        // counted both openings on its own.
        assertEquals(0, prefs(UPGD).getInt(USED, -1));
        assertEquals(2, prefs(RATE).getInt(USED, 0));
        prefs(UPGD).edit().putInt(USED, 9).commit();
        // With no ad interface the upgrade counter stays at 9 and nothing prompts, but the rate
        // counter still advances to 3.
        Util.adInterface = null;
        try {
            draw = AppFlow.quickCanvas(menu);
            AppFlow.idle(1500);
            assertNull(shadowOf(draw).getNextStartedActivity());
            assertEquals(9, prefs(UPGD).getInt(USED, 0));
            assertEquals(3, prefs(RATE).getInt(USED, 0));
        } finally {
            Util.adInterface = new GoogleAd();
        }
    }

    /**
     * The info screen is reached through the main menu's button so that it is started the way the
     * app starts it.
     */
    private static InfoScreen info() {
        MainMenu menu = AppFlow.mainMenu();
        menu.findViewById(R.id.btnMainInfo).performClick();
        return AppFlow.next(menu, InfoScreen.class);
    }


    /**
     * setup runs the activity through create, start and resume before it is returned.
     */
    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Mode 0 is MODE_PRIVATE, and the application context opens the same files the activities use.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void assertPrompt(Activity from, Class<?> type, int link) {
        Intent asked = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), asked.getComponent().getClassName());
        // The prompt receives its link as the INCOMING_URL string extra.
        assertEquals(from.getString(link), asked.getStringExtra("INCOMING_URL"));
    }

    /**
     * The flag must be false before OK and true after it, and the dialog must then finish and open
     * the link with a VIEW intent.
     */
    private static void assertOkStoresAndOpens(Activity dialog, String file, String key, String link) {
        assertFalse(prefs(file).getBoolean(key, false));
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(prefs(file).getBoolean(key, false));
        assertTrue(dialog.isFinishing());
        Intent view = shadowOf(dialog).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
    }

    /**
     * Sending finishes the form and starts a chooser. The send intent is wrapped inside the
     * chooser as EXTRA_INTENT and carries the recipient, the subject and the typed text.
     */
    private static void assertSent(ContactUs form, String message, String subject) {
        ((EditText) form.findViewById(R.id.tbcontactus)).setText(message);
        form.findViewById(R.id.btnContactSend).performClick();
        assertTrue(form.isFinishing());
        Intent chooser = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"feedback@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(message, mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}

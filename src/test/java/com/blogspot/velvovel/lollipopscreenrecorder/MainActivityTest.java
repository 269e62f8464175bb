/*
 * Drives MainActivity as a returning user and checks three areas: where each toolbar menu item
 * leads, the first-start notices, and the Go Pro purchase path. Activities are started through
 * start, which records their controllers so that close can pause, stop and destroy every one after
 * the test. Each action is followed by idling the main looper. next consumes one started-activity
 * intent per call, so a null result shows nothing more was started. returningUser sets the
 * preferences that decide which first-start screens appear; a test removes or changes a key to
 * bring one back.
 */
package com.blogspot.velvovel.lollipopscreenrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import app.billing.BillingManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;
import com.blogspot.velvovel.lollipopscreenrecorder.dialogs.PleaseReadDialog;
import com.blogspot.velvovel.lollipopscreenrecorder.settings.SettingsActivity;
import com.blogspot.velvovel.lollipopscreenrecorder.tutorial.TutorialActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Holds every controller built in a test, so that close can shut them all down and no activity
     * outlives its test.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();
    private SharedPreferences prefs;

    /** EULA accepted, tutorial seen; the notice's static flag is reset as in a new process. */
    @Before
    public void returningUser() {
        PleaseReadDialog.isShowing = false;
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit, not apply, so the values are written before any activity reads them.
        prefs.edit().putString("pref_key_privacy_policy_version_agreement",
                RuntimeEnvironment.getApplication().getString(R.string.app_privacy_policy_version_code))
                .putBoolean("pref_key_show_tutorial", false).commit();
    }

    @After
    public void close() {
        // Every controller in the list has been through at least resume, so pause, stop and
        // destroy apply in that order.
        for (ActivityController<MainActivity> c : started) c.pause().stop().destroy();
    }

    private MainActivity start() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        started.add(c);
        c.setup();
        idle();
        return c.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String next() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when the queue is empty; each call removes the intent it returns.
        return i == null ? null : i.getComponent().getClassName();
    }

    private static void menu(MainActivity a, int id) {
        // The toolbar serves as the action bar, so its menu holds the activity's options.
        Menu m = ((Toolbar) a.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        // An item hidden from the user fails here even if its action would work.
        assertTrue(m.findItem(id).isVisible());
        // performIdentifierAction returns true only when the item's action was handled.
        assertTrue(m.performIdentifierAction(id, 0));
        idle();
    }

    private static void click(Dialog d, int button) {
        ((AlertDialog) d).getButton(button).performClick();
        idle();
    }

    private static String message(Dialog d) {
        // Reads the standard message view of an AlertDialog.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void settingsMenuOpensSettings() {
        menu(start(), R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), next());
    }

    @Test
    public void tutorialOpensOnFirstStartOnlyAndFromMenu() {
        // Removing the key brings back the first-start tutorial.
        prefs.edit().remove("pref_key_show_tutorial").commit();
        start();
        assertEquals(TutorialActivity.class.getName(), next());
        MainActivity second = start();
        // A second start must not open the tutorial again, though the menu below still can.
        assertNull(next());
        menu(second, R.id.action_tutorial);
        assertEquals(TutorialActivity.class.getName(), next());
    }

    @Test
    public void helpFeedbackStartsEmailChooser() {
        menu(start(), R.id.action_help);
        assertEquals(HelpActivity.class.getName(), next());
        // HelpActivity is built directly because a started intent in Robolectric does not create
        // the activity.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.feedbackButton).performClick();
        Intent chooser = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the email intent as its EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals(help.getString(R.string.send_feedback_email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aboutShowsItsTextWithTappableLink() {
        menu(start(), R.id.action_about);
        TextView details = ShadowDialog.getLatestDialog().findViewById(R.id.about_details);
        assertTrue(details.isShown());
        assertTrue(details.getText().toString().endsWith("Source notices: Apache License 2.0."));
        // The link must exist as a URLSpan in the text, and the view must use LinkMovementMethod
        // for taps on it to be handled.
        URLSpan[] links = ((Spanned) details.getText()).getSpans(0, details.length(), URLSpan.class);
        assertEquals("https://www.apache.org/licenses/LICENSE-2.0", links[0].getURL());
        assertTrue(details.getMovementMethod() instanceof LinkMovementMethod);
    }

    @Test
    public void pleaseReadShowsUntilTurnedOff() {
        MainActivity a = start();
        // For a returning user with the tutorial off, the latest dialog is the read-me notice.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.please_read_dialog_message), message(notice));
        // The neutral button is the one expected to turn the notice off for good.
        click(notice, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(notice.isShowing());
        assertFalse(prefs.getBoolean("pref_key_show_read_dialog", true));
        // Comparing the count of shown dialogs before and after a second start shows that no new
        // dialog opened.
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void android51WarningOnFirstStartThenTutorial() {
        // The tutorial is pending and the notice is off, so the only dialog expected is the
        // version warning.
        prefs.edit().remove("pref_key_show_tutorial").putBoolean("pref_key_show_read_dialog", false).commit();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        started.add(c);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 22 only for create, where the test expects the version check to run.
        // Restoring it in finally keeps later code on the real level even if create throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            c.create();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The rest of the lifecycle is run by hand, since setup would call create a second time.
        c.start().postCreate(null).resume().visible();
        idle();
        // While the warning shows, the tutorial has not yet been started.
        assertNull(next());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals(c.get().getString(R.string.screen_3_message_android_5_1_or_lower_warning), message(warning));
        // Confirming the warning is what opens the tutorial.
        click(warning, DialogInterface.BUTTON_POSITIVE);
        assertEquals(TutorialActivity.class.getName(), next());
    }

    @Test
    public void goProIsRefusedUnpaidAndAHeldPurchaseIsFoundAndAcknowledged() throws Exception {
        MainActivity a = start();
        menu(a, R.id.action_go_pro);
        // Confirming the purchase dialog here fails with the service-unavailable toast, and the
        // user stays without pro.
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(a.getString(R.string.billing_error_service_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(BillingManager.hasProPurchase());

        // A held purchase is added to the test billing client, and purchases are read again.
        BillingClient.addPurchaseForTest("adv_screen_recorder_pro");
        BillingManager.refreshPurchases();
        assertTrue(BillingManager.hasProPurchase());
        QueryPurchasesParams inApp = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        boolean[] acknowledged = {false};
        // Acknowledgement happens asynchronously, so the query repeats every 50 ms for up to 100
        // tries, about 5 s in all. The one-element array lets the callback set a value the loop
        // can read.
        for (int i = 0; i < 100 && !acknowledged[0]; i++) {
            Thread.sleep(50);
            // Only the first returned purchase is checked, which is the one added above.
            BillingManager.getBillingClientRef().queryPurchasesAsync(inApp, (r, p) -> acknowledged[0] = p.get(0).isAcknowledged());
        }
        assertTrue(acknowledged[0]);
    }
}

/*
 * Drives the preference screen and the two password screens it opens, then checks the values
 * PropertySession stores. click finds a row by its preference key and returns the intent the click
 * started. That intent is null for rows that only open a dialog, which choose then answers. The
 * password activities are built from those intents, and their effect is read back through
 * PropertySession with the settings activity as context.
 */
package com.raldefen.android.photoalbum.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.raldefen.android.PSSolvalixPro.R;
import com.raldefen.android.photoalbum.property.PropertySession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

	/** Clicks the settings row whose preference has this key; returns the activity it starts. */
	private Intent click(SystemSettingActivity s, String key) {
		ListView list = s.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object p = list.getAdapter().getItem(i);
			// The list may hold items that are not Preference objects, hence the instanceof test.
			// A key with no row fails with the key as the message.
			if (p instanceof android.preference.Preference && key.equals(((android.preference.Preference) p).getKey())) {
				shadowOf(list).performItemClick(i);
				shadowOf(Looper.getMainLooper()).idle();
				return shadowOf(s).getNextStartedActivity();
			}
		}
		throw new AssertionError(key);
	}

	private void choose(int item) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Picks the list entry at this index in the most recent dialog, then runs what the click
		// posted.
		shadowOf(d).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void displayAndSortModesAreChosenFromTheirLists() {
		SystemSettingActivity s = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		click(s, "display_mode");
		choose(1);
		click(s, "sort_mode");
		choose(2);
		// The chosen indexes are stored as they are (1 and 2), and the summaries show the matching
		// entries, list and create_date.
		assertEquals(1, PropertySession.getStyle(s));
		assertEquals(2, PropertySession.getSortStyle(s));
		assertEquals(s.getString(R.string.list), s.findPreference("display_mode").getSummary());
		assertEquals(s.getString(R.string.create_date), s.findPreference("sort_mode").getSummary());
	}

	private SecretStatusSetActivity lockScreen(SystemSettingActivity s) {
		Intent lock = click(s, "password_lock");
		assertEquals(SecretStatusSetActivity.class.getName(), lock.getComponent().getClassName());
		return Robolectric.buildActivity(SecretStatusSetActivity.class, lock).setup().get();
	}

	private void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void thePasswordLockIsTurnedOnTwiceTypedAndOffWithThePassword() {
		SystemSettingActivity s = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		SecretStatusSetActivity on = lockScreen(s);
		type(on, R.id.EditText_secret_Feature, "1234");
		type(on, R.id.EditText_secret_Feature_reInput, "4321");
		on.findViewById(R.id.Button_secretstatus_Start).performClick();
		// Entries that differ show password_confirm_err and leave the lock off.
		assertEquals(s.getString(R.string.password_confirm_err), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(PropertySession.getSecretStatus(s));
		type(on, R.id.EditText_secret_Feature, "1234");
		type(on, R.id.EditText_secret_Feature_reInput, "1234");
		on.findViewById(R.id.Button_secretstatus_Start).performClick();
		assertTrue(on.isFinishing());
		assertTrue(PropertySession.getSecretStatus(s));
		assertEquals("1234", PropertySession.getSecret(s));

		// Opened while the lock is on, the same screen turns it off, but only with the stored
		// password. 0000 leaves the status true, while 1234 clears it and stores an empty secret.
		SecretStatusSetActivity off = lockScreen(s);
		type(off, R.id.EditText_secret_Feature, "0000");
		off.findViewById(R.id.Button_secretstatus_Start).performClick();
		assertTrue(PropertySession.getSecretStatus(s));
		type(off, R.id.EditText_secret_Feature, "1234");
		off.findViewById(R.id.Button_secretstatus_Start).performClick();
		assertFalse(PropertySession.getSecretStatus(s));
		assertEquals("", PropertySession.getSecret(s));
	}

	@Test
	public void changingThePasswordAsksForTheCurrentOneFirst() {
		SystemSettingActivity s = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		PropertySession.saveSecretStatus(true, s);
		PropertySession.saveSecret("1234", s);
		Intent change = click(s, "change_password");
		SecretModifyActivity m = Robolectric.buildActivity(SecretModifyActivity.class, change).setup().get();
		// The button for the new password stays disabled until the current password has been
		// confirmed.
		assertFalse(m.findViewById(R.id.Button_secret_modi).isEnabled());
		type(m, R.id.EditText_secretmodi_Feature, "9999");
		m.findViewById(R.id.Button_secretmodi_confirm).performClick();
		assertEquals(s.getString(R.string.password_err), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		type(m, R.id.EditText_secretmodi_Feature, "1234");
		m.findViewById(R.id.Button_secretmodi_confirm).performClick();
		assertTrue(m.findViewById(R.id.Button_secret_modi).isEnabled());
		type(m, R.id.EditText_secretmodi_new, "5678");
		type(m, R.id.EditText_secretmodi_new_reInput, "5678");
		m.findViewById(R.id.Button_secret_modi).performClick();
		assertTrue(m.isFinishing());
		assertEquals("5678", PropertySession.getSecret(s));
	}
}

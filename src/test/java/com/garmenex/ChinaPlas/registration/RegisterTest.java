/*
 * Robolectric tests of the pre-registration form opened from the main menu's PreRegForm entry. A
 * full registration fills every field and waits for the registered view. It then checks the row
 * the stub server wrote under the saved PreregID and the badge image saved under the app's file
 * root. Opening the form again shows the registered view, and confirming the again prompt deletes
 * the badge and brings the form back. A second test steps through the validation alerts field by
 * field, then removes the network to get the offline message. The helpers type, select and send
 * act on views found under the activity's decor view.
 */
package com.garmenex.ChinaPlas.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.garmenex.ChinaPlas.activity.RegisterActivity;
import com.garmenex.ChinaPlas.database.WebContentDBHelper;
import com.garmenex.ChinaPlas.util.SystemMethod;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import sanvio.libs.util.FileUtils;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends Visitor {

	/** The register screen as the main menu's registration icon opens it. */
	private static View openForm(MainActivity main) {
		// Returns the decor view so the helpers can find any field by id without keeping the
		// activity around.
		RegisterActivity a = open(tapMenu(main, "PreRegForm"));
		return a.getWindow().getDecorView();
	}

	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	private static void select(View root, int id, int position) {
		((Spinner) root.findViewById(id)).setSelection(position);
		// A short idle after the selection lets its callbacks run before the next field is set.
		idleFor(50);
	}

	/** Presses send and answers the message of the alert it shows. */
	private static String send(View root) {
		// Clearing the alert record first means a null result shows that this press raised no
		// alert, rather than returning one left over from an earlier press.
		ShadowAlertDialog.reset();
		root.findViewById(R.id.btnSend).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : Shadows.shadowOf(d).getMessage().toString();
	}

	@Test
	public void registersShowsTheBadgeAndAsksBeforeAgain() throws Exception {
		MainActivity main = mainMenu();
		Context c = main;
		View root = openForm(main);
		int lang = SystemMethod.getCurLanguage(c);
		// The form's heading must equal content id 10 from the web-content database, in the
		// current language.
		assertEquals(new WebContentDBHelper(c).getContent(10, lang), ((TextView) root.findViewById(R.id.txt10)).getText().toString());
		type(root, R.id.txtName, "Li Wei");
		type(root, R.id.txtCompany, "Gamma Moulds");
		type(root, R.id.txtEmail, "li.wei@example.com");
		type(root, R.id.txtCountryCode, "86");
		type(root, R.id.txtTel, "13800001111");
		// Position 1 is chosen in country and then in province, and the stored row later shows
		// them as CN and BJ.
		select(root, R.id.txtCountry, 1);
		select(root, R.id.txtProvince, 1);
		((CheckBox) root.findViewById(R.id.chkAgreement)).setChecked(true);
		root.findViewById(R.id.btnSend).performClick();
		// The send completes asynchronously, so the test polls for up to 20000 ms for the
		// registered view instead of asserting at once.
		assertTrue(waitUntil(() -> root.findViewById(R.id.RegistedView).getVisibility() == View.VISIBLE, 20000));

		String id = SystemMethod.getSharedPreferences(c, "PreregID");
		// Finds the stub server's line whose first field is the saved registration id. get() fails
		// the test if no line matches.
		String row = Files.readAllLines(Paths.get("target/stubserver/registrations.txt")).stream().filter(l -> l.startsWith(id + "|")).findFirst().get();
		// A limit of -1 keeps trailing empty fields, so the field indexes stay fixed. Fields 1 to
		// 7 joined again read email, name, company, country code, phone, country and province.
		String[] f = row.split("\\|", -1);
		assertEquals("li.wei@example.com|Li Wei|Gamma Moulds|86|13800001111|CN|BJ", String.join("|", java.util.Arrays.copyOfRange(f, 1, 8)));
		File badge = new File(FileUtils.getFileRootDir(c) + "Register/Register.jpg");
		assertTrue(badge.length() > 0);

		View again = openForm(main);
		assertEquals(View.VISIBLE, again.findViewById(R.id.RegistedView).getVisibility());
		again.findViewById(R.id.btnAgain).performClick();
		// Tapping again only asks first, so the badge must still exist until the positive button
		// confirms.
		assertTrue(badge.exists());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(50);
		assertEquals(View.VISIBLE, again.findViewById(R.id.RegisterView).getVisibility());
		assertFalse(badge.exists());
	}

	@Test
	public void refusesEachFieldInTurnAndWithoutNetwork() {
		MainActivity main = mainMenu();
		Context c = main;
		View root = openForm(main);
		// Send stays disabled until the agreement box is ticked.
		assertFalse(root.findViewById(R.id.btnSend).isEnabled());
		((CheckBox) root.findViewById(R.id.chkAgreement)).setChecked(true);
		assertTrue(root.findViewById(R.id.btnSend).isEnabled());
		// Each row types one value and expects the alert that send then shows, and the typed value
		// serves as the failure message. For example, an empty name gives register_msg001 and Li3
		// gives msg002. After a valid name the alert is msg013 until a company is typed. Each
		// value that passes moves the alert on to a later check.
		Object[][] steps = {
				{ R.id.txtName, "", R.string.register_msg001 }, { R.id.txtName, "Li3", R.string.register_msg002 },
				{ R.id.txtName, "Li Wei", R.string.register_msg013 }, { R.id.txtCompany, "Gamma", R.string.register_msg003 },
				{ R.id.txtEmail, "li@wei", R.string.register_msg004 }, { R.id.txtEmail, "li-wei+fair@wei-co.com", R.string.register_msg005 },
				{ R.id.txtEmail, "li@wei.com", R.string.register_msg005 },
				{ R.id.txtCountryCode, "8a", R.string.register_msg006 }, { R.id.txtCountryCode, "86", R.string.register_msg007 },
				{ R.id.txtTel, "138-0000", R.string.register_msg008 }, { R.id.txtTel, "13800001111", R.string.register_msg0014 } };
		for (Object[] s : steps) {
			type(root, (Integer) s[0], (String) s[1]);
			assertEquals((String) s[1], c.getString((Integer) s[2]), send(root));
		}
		select(root, R.id.txtCountry, 1);
		// With a country chosen but no province, the alert is register_msg0015.
		assertEquals(c.getString(R.string.register_msg0015), send(root));
		// The active network is removed after the country is chosen but before the province, so
		// the last send passes every field check and fails only on connectivity.
		Shadows.shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		select(root, R.id.txtProvince, 1);
		assertEquals(c.getString(R.string.NoNetwok_Msg), send(root));
	}
}

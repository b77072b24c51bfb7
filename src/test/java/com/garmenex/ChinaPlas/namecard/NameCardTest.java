/*
 * Covers the visitor's own e-card, its QR code, scanning, and the list of saved cards, all reached
 * through the main menu's MyNameCard action. createCard() fills the form and follows to the QR
 * screen, and stored() decrypts what was saved in the My_NameCard preferences. The scanning tests
 * render a QR code with ZXing and feed its luminance as a fake camera preview frame to
 * CaptureActivity. They then check which screen the decoded text starts. The saved-card tests
 * write rows through NameCardHelper3 and count them with rows(). setDeviceId() changes the device
 * id that a new card carries, so one test can play both sides of an exchange.
 */
package com.garmenex.ChinaPlas.namecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmenex.ChinaPlas.R;
import com.garmenex.ChinaPlas.Visitor;
import com.garmenex.ChinaPlas.activity.AllNameCardActivity;
import com.garmenex.ChinaPlas.activity.CaptureActivity;
import com.garmenex.ChinaPlas.activity.MainActivity;
import com.garmenex.ChinaPlas.activity.MyQRCodeActivity;
import com.garmenex.ChinaPlas.activity.NameCardDetailActivity;
import com.garmenex.ChinaPlas.activity.QRCodeActivity;
import com.garmenex.ChinaPlas.activity.QRCodeEditActivity;
import com.garmenex.ChinaPlas.activity.QRCodeLocationActivity;
import com.garmenex.ChinaPlas.activity.QrCodeDetailActivity;
import com.garmenex.ChinaPlas.activity.ScanResultActivity;
import com.garmenex.ChinaPlas.database.NameCardHelper3;
import com.garmenex.ChinaPlas.database.model.NameCard;
import com.garmenex.ChinaPlas.fragment.AllNameCardFragment;
import com.garmenex.ChinaPlas.util.AESCrypt;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * My e-card and its QR code, scanning, and the saved name cards, from the main menu's MyNameCard action.
 */
@RunWith(RobolectricTestRunner.class)
public class NameCardTest extends Visitor {
	/**
	 * The key stored() decrypts preference values with; it has to match the one the app encrypts
	 * with for the stored text to come back readable.
	 */
	private static final String KEY = "YOUR_AES_KEY";
	/**
	 * In the same order as FORM: company, name, title, country code, phone, email and QQ; the
	 * empty QQ is stored as a single space.
	 */
	private static final String[] CARD = { "Acme", "Ann Lee", "CEO", "86", "13800000000", "ann@acme.com", "" };
	private Application app;
	private MainActivity main;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		main = mainMenu();
		// Each card created from now on carries DEV-A as its device id.
		setDeviceId("DEV-A");
	}

	/** The main menu's MyNameCard action. */
	private Intent fromMainMenu() {
		Intent intent = tapMenu(main, "MyNameCard");
		assertNotNull(intent);
		return intent;
	}

	/**
	 * The form fields in the order that fill() and CARD use.
	 */
	private static final int[] FORM = { R.id.et_company, R.id.et_name, R.id.et_title, R.id.et_country, R.id.et_phone, R.id.et_email, R.id.et_QQ };

	private static void fill(Activity a, String... values) {
		// values needs at least as many entries as FORM has fields.
		for (int i = 0; i < FORM.length; i++)
			((EditText) a.findViewById(FORM[i])).setText(values[i]);
	}

	/** Creates my card from the main menu and returns the QR screen it opens. */
	private MyQRCodeActivity createCard() {
		QRCodeActivity create = open(fromMainMenu());
		fill(create, CARD);
		create.findViewById(R.id.createQRCode).performClick();
		return follow(MyQRCodeActivity.class);
	}

	private String stored(String key) throws Exception {
		// A missing key is passed to decrypt as the empty string.
		return AESCrypt.decrypt(KEY, app.getSharedPreferences("My_NameCard", Context.MODE_PRIVATE).getString(key, ""));
	}

	private static Fragment fragmentOf(Activity a) {
		// The screen's content is the support fragment placed in mainLayout.
		return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.mainLayout);
	}

	private static Bitmap qr(String text) throws Exception {
		// Encodes the text as a 200×200 matrix; each set module becomes a black pixel and the rest
		// white.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 200; y++)
			for (int x = 0; x < 200; x++)
				b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
		return b;
	}

	/** The camera shows the bitmap: its grey values become the Y plane of an NV21 preview frame. */
	private static void scan(CaptureActivity capture, Bitmap bmp) {
		// The capture fragment's private mCamera field holds the camera once the preview is
		// running.
		Camera camera = ReflectionHelpers.getField(fragmentOf(capture), "mCamera");
		if (camera == null) { // the preview surface comes up
			ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(capture.findViewById(R.id.sv_preview))).getFakeSurfaceHolder();
			// Goes over a copy, so a callback that changes the callback list during the loop
			// cannot break the iteration.
			for (SurfaceHolder.Callback cb : new ArrayList<>(holder.getCallbacks()))
				cb.surfaceCreated(holder);
			camera = ReflectionHelpers.getField(fragmentOf(capture), "mCamera");
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		// An NV21 frame is a full Y plane followed by a half-size interleaved chroma plane:
		// 640×480 gives 307200 + 153600 = 460800 bytes.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		// Starts with a white luminance background around the bitmap.
		java.util.Arrays.fill(frame, (byte) 255);
		// Centres the bitmap: a 200-pixel code in a 640×480 preview starts at ox = 220, oy = 140.
		int ox = (size.width - bmp.getWidth()) / 2, oy = (size.height - bmp.getHeight()) / 2;
		for (int y = 0; y < bmp.getHeight(); y++)
			for (int x = 0; x < bmp.getWidth(); x++) {
				int p = bmp.getPixel(x, y);
				// Grey = (299R + 587G + 114B) / 1000, so black gives 0 and white gives 255.
				frame[(oy + y) * size.width + ox + x] = (byte) ((Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000);
			}
		((ShadowCamera) Shadow.extract(camera)).invokePreviewCallback(frame);
	}

	private static Bitmap qrOf(MyQRCodeActivity myQr) {
		return ((BitmapDrawable) ((ImageView) myQr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
	}

	private CaptureActivity scanner(MyQRCodeActivity myQr) {
		// The QR screen's scan button opens the capture screen.
		myQr.findViewById(R.id.btn_scan).performClick();
		return follow(CaptureActivity.class);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void createCardStoresItEncryptedAndOpensMyQrCode() throws Exception {
		MyQRCodeActivity myQr = createCard();
		// The QR content joins device id, company, name, title, "+" + country + phone, email and
		// the space QQ with "###".
		assertEquals("DEV-A###Acme###Ann Lee###CEO###+8613800000000###ann@acme.com### ", stored("strContents"));
		assertEquals("86", stored("strCountry"));
		// The created flag is what makes the menu skip the form next time.
		assertTrue(app.getSharedPreferences("My_NameCard", Context.MODE_PRIVATE).getBoolean("IsCreatedNameCard", false));
		assertEquals("Ann Lee", text(myQr, R.id.tv_name));
		// the menu's next tap goes straight to the QR code
		assertEquals(MyQRCodeActivity.class.getName(), fromMainMenu().getComponent().getClassName());
	}

	@Test
	public void myQrCodeLeadsToEditScanAndAllCards() {
		createCard();
		// buttons and targets are parallel arrays.
		int[] buttons = { R.id.btn_edit_card, R.id.btn_scan, R.id.btn_all_card };
		Class<?>[] targets = { QRCodeEditActivity.class, CaptureActivity.class, AllNameCardActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			// Each button finishes the QR screen, so it is reopened from the menu for every
			// button.
			MyQRCodeActivity myQr = open(fromMainMenu());
			myQr.findViewById(buttons[i]).performClick();
			Intent next = nextStarted();
			assertEquals(targets[i].getName(), next.getComponent().getClassName());
			assertTrue(myQr.isFinishing());
			// Only the all-cards button passes the QRCode extra.
			if (i == 2)
				assertEquals("QRCode", next.getStringExtra("QRCode"));
		}
	}

	@Test
	public void editShowsTheStoredCardAndSavesItBack() throws Exception {
		createCard().findViewById(R.id.btn_edit_card).performClick();
		QRCodeEditActivity edit = follow(QRCodeEditActivity.class);
		assertEquals("Ann Lee", text(edit, R.id.et_name));
		assertEquals("86", text(edit, R.id.et_country));
		((EditText) edit.findViewById(R.id.et_title)).setText("CTO");
		edit.findViewById(R.id.saveQRCode).performClick();
		follow(MyQRCodeActivity.class);
		// Saving rewrites the title field and rebuilds the QR content with CTO.
		assertEquals("CTO", stored("strTitle"));
		assertEquals("DEV-A###Acme###Ann Lee###CTO###+8613800000000###ann@acme.com### ", stored("strContents"));
	}

	/** The message shown by the click: the new toast's text, else the new dialog's message. */
	private static String messageOf(View button) {
		// Records the current toast and dialog so that new ones can be told apart from them by
		// identity.
		Toast toast = ShadowToast.getLatestToast();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		button.performClick();
		// Lets a posted toast or dialog appear before checking.
		idleFor(20);
		if (ShadowToast.getLatestToast() != toast)
			return ShadowToast.getTextOfLatestToast();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		// Nothing new was shown.
		if (shown == dialog)
			return null;
		// Dismissed so that the next case's dialog does not stack on this one.
		shown.dismiss();
		return shadowOf(shown).getMessage().toString();
	}

	@Test
	public void eachRefusedFieldShowsItsMessageAndSavesNothing() throws Exception {
		// Each case holds a field index, the value put there, and the expected message id; for
		// example {3, "+86"} refuses a country code given with a plus sign.
		Object[][] cases = { { 0, "", R.string.toast_input_company }, { 1, "", R.string.toast_input_name },
				{ 1, "Ann-2", R.string.toast_input_name_1 }, { 2, "", R.string.toast_input_title },
				{ 3, "", R.string.toast_input_country }, { 3, "+86", R.string.toast_input_country_1 },
				{ 4, "", R.string.toast_input_phone_2 }, { 4, "138-000", R.string.toast_input_phone_1 },
				{ 5, "", R.string.toast_input_email }, { 5, "ann@acme", R.string.register_msg004 } };
		QRCodeActivity create = open(fromMainMenu());
		for (Object[] c : cases) {
			// Cloning keeps CARD intact, so each case changes only one field.
			String[] values = CARD.clone();
			values[(Integer) c[0]] = (String) c[1];
			fill(create, values);
			assertEquals(app.getString((Integer) c[2]), messageOf(create.findViewById(R.id.createQRCode)));
		}
		// No refused case creates the card or opens another screen.
		assertFalse(app.getSharedPreferences("My_NameCard", Context.MODE_PRIVATE).getBoolean("IsCreatedNameCard", false));
		assertNull(shadowOf(app).getNextStartedActivity());
		// the edit screen has the same checks and keeps the stored card
		createCard().findViewById(R.id.btn_edit_card).performClick();
		QRCodeEditActivity edit = follow(QRCodeEditActivity.class);
		for (Object[] c : cases) {
			String[] values = CARD.clone();
			values[(Integer) c[0]] = (String) c[1];
			fill(edit, values);
			assertEquals(app.getString((Integer) c[2]), messageOf(edit.findViewById(R.id.saveQRCode)));
		}
		assertNull(shadowOf(app).getNextStartedActivity());
		// The edit checks left the stored title at CEO.
		assertEquals("CEO", stored("strTitle"));
	}

	private static int rows(Context c, String where, String... args) {
		NameCardHelper3 h = new NameCardHelper3(c);
		// The where text is concatenated into the query while its values are bound as arguments.
		Cursor cur = h.getReadableDatabase().rawQuery("select count(*) from NameCard where " + where, args);
		// count(*) always returns one row.
		cur.moveToFirst();
		int n = cur.getInt(0);
		cur.close();
		return n;
	}

	@Test
	public void aScannedCardIsDecryptedSavedAndUpdatedAfterAsking() throws Exception {
		// one side makes its card; the other side scans the QR code off its screen
		Bitmap code = qrOf(createCard());
		// From here on this device scans as DEV-B.
		setDeviceId("DEV-B");
		CaptureActivity capture = scanner(open(fromMainMenu()));
		scan(capture, code);
		QrCodeDetailActivity detail = follow(QrCodeDetailActivity.class);
		// A successful scan closes the capture screen.
		assertTrue(capture.isFinishing());
		assertEquals("Ann Lee", text(detail, R.id.tv_name));
		assertEquals("+8613800000000", text(detail, R.id.phone));
		detail.findViewById(R.id.btn_carddetail_save).performClick();
		assertEquals(app.getString(R.string.toast_save_success), ShadowToast.getTextOfLatestToast());
		// The saved row keeps DEV-A, the scanned card's own device id, with QQ as a space.
		assertEquals(1, rows(app, "DeviceId=? and Name=? and Company=? and Title=? and Email=? and QQ=?", "DEV-A", "Ann Lee", "Acme", "CEO", "ann@acme.com", " "));
		AllNameCardActivity list = follow(AllNameCardActivity.class);
		assertEquals(1, ((ListView) list.findViewById(R.id.lv_name_card)).getAdapter().getCount());

		// the same card again: the visitor is asked before the saved one is updated
		QrCodeDetailActivity again = open(detail.getIntent());
		// The second save of the same card asks before updating.
		again.findViewById(R.id.btn_carddetail_save).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.dialog_toast_update_namecard), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		follow(AllNameCardActivity.class);
		// Still one row for DEV-A: the card was updated, not duplicated.
		assertEquals(1, rows(app, "DeviceId=?", "DEV-A"));
	}

	@Test
	public void scansOfOtherTextsGoToTheirScreens() throws Exception {
		MyQRCodeActivity myQr = createCard();
		CaptureActivity capture = scanner(myQr);
		// A blank frame holds no code, so nothing is started.
		scan(capture, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)); // no code in sight
		assertNull(shadowOf(app).getNextStartedActivity());

		scan(capture, qr("geo:31.19,121.32"));
		// A geo: text opens the location screen with the text as resultLocation.
		assertEquals("geo:31.19,121.32", follow(QRCodeLocationActivity.class).getIntent().getStringExtra("resultLocation"));

		scan(scanner(open(fromMainMenu())), qr("Booth 5.1 A21"));
		ScanResultActivity result = follow(ScanResultActivity.class);
		// Plain text is shown as is.
		assertEquals("Booth 5.1 A21", text(result, R.id.tv_scan_result));

		scan(scanner(open(fromMainMenu())), qr("http://www.example.com/"));
		result = follow(ScanResultActivity.class);
		// A web address is loaded in the result screen's WebView.
		assertEquals(View.VISIBLE, result.findViewById(R.id.webview).getVisibility());
		assertEquals("http://www.example.com/", shadowOf((WebView) result.findViewById(R.id.webview)).getLastLoadedUrl());

		// a code with the card's prefix but no card in it closes the card screen
		scan(scanner(open(fromMainMenu())), qr("NameCard:not-a-card"));
		// The card screen opens but finishes at once.
		assertTrue(follow(QrCodeDetailActivity.class).isFinishing());
	}

	private static void confirm() {
		// Accepts the latest confirmation dialog, then idles so its action runs.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(20);
	}

	private void saveCards() {
		NameCardHelper3 h = new NameCardHelper3(app);
		// Saves three cards whose device ids are D1, D2 and D3.
		h.insert("1", "Ann Lee", "Acme", "CEO", "ann@acme.com", "+861", " ", "D1", "2015-01-01 10:00:00", "2015-01-01 10:00:00", "");
		h.insert("2", "Bo Chan", "Beta Ltd", "CTO", "bo@beta.com", "+852", " ", "D2", "2015-01-02 10:00:00", "2015-01-02 10:00:00", "");
		h.insert("3", "Cy Wu", "Cobalt", "CFO", "cy@cobalt.com", "+853", " ", "D3", "2015-01-03 10:00:00", "2015-01-03 10:00:00", "");
	}

	private AllNameCardActivity allCards() {
		MyQRCodeActivity myQr = open(fromMainMenu());
		myQr.findViewById(R.id.btn_all_card).performClick();
		return follow(AllNameCardActivity.class);
	}

	@Test
	public void savedCardsCallMailSaveDeleteAndExport() throws Exception {
		createCard();
		AllNameCardActivity list = allCards();
		// Export with no saved cards shows the no-data toast; the visitor's own card does not
		// count.
		list.findViewById(R.id.btn_export).performClick();
		assertEquals(app.getString(R.string.toast_export_namecard_nodata), ShadowToast.getTextOfLatestToast());

		saveCards();
		list = allCards();
		ListView lv = (ListView) list.findViewById(R.id.lv_name_card);
		// Row 1 is Beta Ltd's card.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("Beta Ltd", ((TextView) row.findViewById(R.id.tv_company)).getText().toString());
		row.findViewById(R.id.tv_phone2).performClick();
		// The phone field dials its number with a tel: URI.
		assertEquals(Uri.parse("tel:+852"), shadowOf(app).getNextStartedActivity().getData());
		row.findViewById(R.id.tv_email2).performClick();
		assertEquals(Uri.parse("mailto:bo@beta.com"), shadowOf(app).getNextStartedActivity().getData());
		row.findViewById(R.id.btn_cardlist_save).performClick();
		// Saving to contacts applies provider operations under the com.android.contacts authority.
		assertFalse(ShadowContentResolver.class.cast(Shadow.extract(app.getContentResolver())).getContentProviderOperations("com.android.contacts").isEmpty());
		row.findViewById(R.id.btn_cardlist_delete).performClick();
		// The delete happens only after the dialog is confirmed.
		confirm();
		assertEquals(0, rows(app, "DeviceId=?", "D2"));
		// The list drops to two rows right away.
		assertEquals(2, lv.getAdapter().getCount());

		list.findViewById(R.id.btn_export).performClick();
		Intent send = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		List<String> csv = Files.readAllLines(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).toPath());
		assertEquals("Name,Company,Title,Phone,Email,QQ", csv.get(0));
		// A header plus the two remaining cards.
		assertEquals(3, csv.size());
	}

	@Test
	public void aSearchThenATapOpensThatCardAndDeletesOnlyIt() {
		createCard();
		saveCards();
		AllNameCardActivity list = allCards();
		((EditText) list.findViewById(R.id.et_search)).setText("beta");
		ListView lv = (ListView) list.findViewById(R.id.lv_name_card);
		// Only Bo Chan's card matches "beta".
		assertEquals(1, lv.getAdapter().getCount());
		shadowOf(lv).performItemClick(0);
		NameCardDetailActivity detail = follow(NameCardDetailActivity.class);
		assertEquals("Bo Chan", text(detail, R.id.tv_name));
		detail.findViewById(R.id.btn_carddetail_delete).performClick();
		confirm();
		// Only the chosen card is deleted.
		assertEquals(0, rows(app, "DeviceId=?", "D2"));
		List<String> left = new ArrayList<>();
		for (NameCard c : AllNameCardFragment.mColNameCards)
			left.add(c.mDeviceId);
		// The static list of the list fragment keeps the other two cards in their order.
		assertEquals(java.util.Arrays.asList("D1", "D3"), left);
		assertNotNull(follow(AllNameCardActivity.class));
	}

	/** The phone's device id, as TelephonyManager reports it. */
	private void setDeviceId(String id) {
		// Sets the id TelephonyManager reports for this device.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(id);
	}
}

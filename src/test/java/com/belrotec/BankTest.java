/*
 * Works the bank-card screens and the personal-account form under Robolectric the way a user
 * would, then checks what the screens show and what the shared State holds. Each test signs in a
 * fresh user and launches screens through Host. The bank and branch pickers are started for a
 * result, and giveBack hands their answers back to the asking screen. Province and city come from
 * two wheels in a popup. Every direct read or write of state is done inside synchronized (state),
 * so it never interleaves with other code holding that lock.
 */
package com.belrotec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belrotec.act.MyBankCardAct;
import com.belrotec.act.MyBankCardAddAct;
import com.belrotec.act.OpenBankAccountPersonAct;
import com.belrotec.act.SubBankNameAct;
import com.belrotec.act.CommonAgreementAct;
import com.belrotec.host.Host;
import com.belrotec.wheeview.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import exchange.BankApi;
import exchange.State;

/** Bank cards and the personal account, through the card screens and their pickers. */
public class BankTest extends AppTestBase {
	/**
	 * Signed in before each test; every BankApi lookup below is made for this user.
	 */
	private State.User user;

	@Before
	public void signInUser() {
		// A fresh user for each test, so every card list and account starts empty.
		user = signIn(newUser("pw123456"));
	}

	@Test
	public void addedCardIsListed() {
		MyBankCardAct list = Host.launch(MyBankCardAct.class, new Intent());
		// The empty-list view shows that the first load has finished and that no card exists yet.
		waitFor(() -> list.findViewById(R.id.mybankcard_nolist).getVisibility() == View.VISIBLE);
		list.findViewById(R.id.headview_right).performClick();
		// The add screen, which the list's header button started.
		Activity add = Host.follow(list);
		// The branch picker needs a bank first, so pickBank must come before pickBranch; the city
		// can be picked at any point.
		pickBank(add, "招商银行");
		pickCity(add, "广东省", "深圳市");
		// The name is kept because the search takes whichever matching branch is listed first, and
		// the saved card must carry exactly that name.
		String branch = pickBranch(add, "深圳");
		type(add, R.id.bacardadd_name, "张三");
		type(add, R.id.bacardadd_bankno, "6225880112345678");
		add.findViewById(R.id.bacardadd_btn).performClick();
		// The add screen finishes only after the server has accepted the card.
		waitFor(add::isFinishing);
		assertEquals("银行卡添加成功", toast());
		BankApi.Card card = onlyCard();
		// The card keeps codes, not the names shown: bank and city are the codes the screen sent
		// for the picks above.
		assertEquals("308", card.bank);
		assertEquals(branch, card.branchName);
		assertEquals("4403", card.city);

		// A second list screen is launched so the card is read on a fresh load, not through the
		// first list refreshing itself.
		MyBankCardAct again = Host.launch(MyBankCardAct.class, new Intent());
		ListView rows = again.findViewById(R.id.mybankcard_listview);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		// getView with a null convertView builds the row straight from the adapter, without a
		// layout pass.
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("招商银行", text(row, R.id.item_mybankcard_name));
		// Only the last four digits are shown: 6225880112345678 becomes three masked groups
		// followed by 5678.
		assertEquals("* * * *  * * * *  * * * *  5678", text(row, R.id.item_mybankcard_number));
	}

	@Test
	public void cardIsEditedFromTheList() {
		// Seeded straight into state, so the edit screen has to load the bank, branch and city
		// names itself.
		seedCard("6222020200112233", "李四");
		MyBankCardAct list = Host.launch(MyBankCardAct.class, new Intent());
		ListView rows = list.findViewById(R.id.mybankcard_listview);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		// A null view is enough because the item-click listener only needs position 0.
		rows.performItemClick(null, 0, 0);
		Activity edit = Host.follow(list);
		// the card's branch name and its city under its province come from the stand-in
		waitFor(() -> text(edit, R.id.bacardadd_city).equals("湖北省，武汉市"));
		// The branch is waited for on its own, since it can arrive after the city.
		waitFor(() -> text(edit, R.id.bacardadd_subbank).equals("中国工商银行武汉市分行营业部"));
		assertEquals("中国工商银行", text(edit, R.id.bacardadd_bankname));
		// Only the holder's name changes; the other fields must go back exactly as they were
		// loaded.
		type(edit, R.id.bacardadd_name, "李四四");
		edit.findViewById(R.id.bacardadd_btn).performClick();
		waitFor(edit::isFinishing);
		assertEquals("银行卡修改成功", toast());
		assertEquals("李四四", onlyCard().name);
		// The city is still the seeded code, so the edit sent back the loaded city untouched.
		assertEquals("4201", onlyCard().city);
	}

	@Test
	public void cardIsDeletedAfterLongPressAndConfirm() {
		// Two cards for the same holder that differ only in their numbers.
		seedCard("6222020200112233", "李四");
		seedCard("6222020200445566", "李四");
		MyBankCardAct list = Host.launch(MyBankCardAct.class, new Intent());
		ListView rows = list.findViewById(R.id.mybankcard_listview);
		waitFor(() -> rows.getAdapter().getCount() == 2);
		// The listener is called directly with position 1, the second row.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		// The confirmation popup that the long press opened.
		PopupWindow pop = popup();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(R.id.pop_deletebank_delete).performClick();
		// Deletion goes through the server, so the toast is waited for rather than read at once.
		waitFor(() -> "银行卡删除成功".equals(toast()));
		waitFor(() -> rows.getAdapter().getCount() == 1);
		// The card that is left is the first one seeded, which shows that position 1 was the card
		// ending 5566.
		assertEquals("6222020200112233", onlyCard().number);
		assertEquals("* * * *  * * * *  * * * *  2233",
				text(rows.getAdapter().getView(0, null, rows), R.id.item_mybankcard_number));
	}

	@Test
	public void missingFieldsAreRefusedInScreenOrder() {
		// A fresh add screen with nothing picked.
		MyBankCardAddAct add = Host.launch(MyBankCardAddAct.class, new Intent());
		add.findViewById(R.id.bacardadd_subbank).performClick();
		assertEquals("请选择开户银行", toast());
		assertNull(shadowOf(add).getNextStartedActivityForResult());
		// Submitting checks the fields in screen order, and the bank comes first.
		add.findViewById(R.id.bacardadd_btn).performClick();
		assertEquals("请选择开户银行", toast());
		pickBank(add, "中国银行");
		add.findViewById(R.id.bacardadd_subbank).performClick();
		IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
		// The branch picker is told the code of the picked bank, here 104.
		assertEquals("104", asked.intent.getStringExtra("bankCode"));
		// This picker is launched from the intent only to test its own check: searching with an
		// empty box is refused.
		Activity branches = Host.launch(SubBankNameAct.class, asked.intent);
		((EditText) branches.findViewById(R.id.subbankname_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入支行名称", toast());
		// pickBranch taps the field again and gets its own picker, so the one launched above is
		// dropped.
		pickBranch(add, "北京");
		// a new bank takes the branch of the old one away
		pickBank(add, "交通银行");
		// The branch field falls back to its placeholder text.
		assertEquals("开户支行", text(add, R.id.bacardadd_subbank));
		add.findViewById(R.id.bacardadd_btn).performClick();
		assertEquals("请选择开户支行", toast());
		pickBranch(add, "上海");
		add.findViewById(R.id.bacardadd_btn).performClick();
		// The city is checked after the branch, even though it appears on the screen among the
		// other fields.
		assertEquals("请选择城市", toast());
		pickCity(add, "上海市", "上海市");
		// A name made only of spaces counts as empty.
		type(add, R.id.bacardadd_name, "   ");
		add.findViewById(R.id.bacardadd_btn).performClick();
		assertEquals("请输入开户姓名", toast());
		type(add, R.id.bacardadd_name, "王五");
		add.findViewById(R.id.bacardadd_btn).performClick();
		// The card number is checked last.
		assertEquals("请输入银行卡卡号", toast());
		// None of the refused submits reached the server, so the user has no cards.
		synchronized (state) {
			assertTrue(BankApi.cards(user).isEmpty());
		}
	}

	@Test
	public void aCardNumberAlreadyKeptIsRefused() {
		// Already kept, with the same number that is typed below.
		seedCard("6222020200112233", "李四");
		MyBankCardAddAct add = Host.launch(MyBankCardAddAct.class, new Intent());
		pickBank(add, "中国工商银行");
		pickBranch(add, "武汉");
		// The city is picked after the branch here, which shows the picks need no order apart from
		// bank before branch.
		pickCity(add, "湖北省", "武汉市");
		type(add, R.id.bacardadd_name, "李四");
		type(add, R.id.bacardadd_bankno, "6222020200112233");
		add.findViewById(R.id.bacardadd_btn).performClick();
		// The server refuses the duplicate, so the toast arrives later and is waited for.
		waitFor(() -> "银行卡信息重复".equals(toast()));
		// The screen stays open so the number can be changed.
		assertTrue(!add.isFinishing());
		synchronized (state) {
			assertEquals(1, BankApi.cards(user).size());
		}
	}

	@Test
	public void anotherProvinceStartsAtItsFirstCity() {
		MyBankCardAddAct add = Host.launch(MyBankCardAddAct.class, new Intent());
		// wheels[0] is the province wheel and wheels[1] is the city wheel.
		WheelView[] wheels = openCitySelector(add);
		select(wheels[0], "广东省");
		select(wheels[1], "珠海市");
		// Switching the province after a city was chosen must not keep the old city's index: the
		// city wheel moves to the new province's first city.
		select(wheels[0], "浙江省");
		assertEquals("杭州市", wheels[1].getViewAdapter().getItemText(wheels[1].getCurrentItem()));
		// Confirming writes both names into the city field, joined by a full-width comma.
		popup().getContentView()
				.findViewById(R.id.pop_writeadd_btnSure).performClick();
		assertEquals("浙江省，杭州市", text(add, R.id.bacardadd_city));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's graphics: the photos are decoded for real
	public void personalAccountOpensWithItsPhotosAndShowsItsDetails() throws Exception {
		// Launched with no account yet, so the form half (lay1) shows.
		OpenBankAccountPersonAct form = Host.launch(OpenBankAccountPersonAct.class, new Intent());
		// Stops after the SMS code is sent; the code itself is stored in state.smsCodes under the
		// phone number.
		fillAccountForm(form);
		uploadIdPhoto(form, R.id.idcard1);
		uploadIdPhoto(form, R.id.idcard2);
		synchronized (state) {
			// The code the server sent to the phone typed in fillAccountForm.
			type(form, R.id.register_code, state.smsCodes.get("13800138000"));
		}
		type(form, R.id.pay_password, "258369");
		// On success the form finishes itself.
		form.findViewById(R.id.bacardadd_btn).performClick();
		waitFor(form::isFinishing);
		assertEquals("开户申请提交成功", toast());

		// Launching the same screen again now shows the details half (lay2), because the user has
		// an account.
		OpenBankAccountPersonAct result = Host.launch(OpenBankAccountPersonAct.class, new Intent());
		waitFor(() -> result.findViewById(R.id.lay2).getVisibility() == View.VISIBLE);
		Map<String, String> account;
		synchronized (state) {
			// Copied under the lock so the assertions below read a steady snapshot.
			account = new HashMap<>(user.account);
		}
		// The account number is assigned by the server and must appear as it was assigned.
		assertEquals(account.get("ex_acct_no"), text(result, R.id.ex_acct_no));
		assertEquals("赵六", text(result, R.id.ex_bank_acct_name));
		assertEquals("中国农业银行", text(result, R.id.bank_name));
		assertEquals("审核成功", text(result, R.id.status));
		assertEquals(View.GONE, result.findViewById(R.id.lay1).getVisibility());
		// The card number typed in fillAccountForm is kept as the real bank account.
		assertEquals("6228480402564890018", account.get("real_bank_acct"));
		// bank_no begins with 103, the prefix expected for the branch picked in fillAccountForm.
		assertTrue(account.get("bank_no").startsWith("103"));
		synchronized (state) {
			// The pay password typed on the form is kept as the user's account password.
			assertEquals("258369", user.accountPassword);
		}
	}

	@Test
	public void accountNeedsBothPhotosAndTheCodeSentToThePhone() throws Exception {
		OpenBankAccountPersonAct form = Host.launch(OpenBankAccountPersonAct.class, new Intent());
		fillAccountForm(form);
		// A code is typed early so that the photo and password checks, which come first, are the
		// ones refused.
		type(form, R.id.register_code, "000000");
		form.findViewById(R.id.bacardadd_btn).performClick();
		// The order of refusals is front photo, back photo, then pay password.
		assertEquals("请上传身份证正面照", toast());
		uploadIdPhoto(form, R.id.idcard1);
		form.findViewById(R.id.bacardadd_btn).performClick();
		assertEquals("请上传身份证背面照", toast());
		uploadIdPhoto(form, R.id.idcard2);
		form.findViewById(R.id.bacardadd_btn).performClick();
		assertEquals("请设置支付密码", toast());
		type(form, R.id.pay_password, "258369");
		String sent;
		synchronized (state) {
			sent = state.smsCodes.get("13800138000");
		}
		// Picks a code that is sure to differ from the one sent: if the server happened to send
		// 000000, 111111 is used instead.
		type(form, R.id.register_code, sent.equals("000000") ? "111111" : "000000");
		form.findViewById(R.id.bacardadd_btn).performClick();
		// The server refuses the wrong code; the form stays open and no account is kept.
		waitFor(() -> "短信验证码错误".equals(toast()));
		assertTrue(!form.isFinishing());
		synchronized (state) {
			assertTrue(user.account.isEmpty());
		}
	}

	@Test
	public void agreementLinkOpensTheAccountAgreement() {
		OpenBankAccountPersonAct form = Host.launch(OpenBankAccountPersonAct.class, new Intent());
		form.findViewById(R.id.tv_openaccount_agreement).performClick();
		// The intent that the agreement link started.
		Intent next = shadowOf(form).getNextStartedActivity();
		assertEquals(CommonAgreementAct.class.getName(), next.getComponent().getClassName());
		// The agreement text is passed to the next screen in the content extra.
		assertTrue(next.getCharSequenceExtra("content").toString().startsWith("电子账户服务协议"));
	}

	/** The account form up to its photos: bank, branch, the holder's details and the SMS code sent. */
	private void fillAccountForm(OpenBankAccountPersonAct form) {
		// lay1 shows once the screen has learned that the user has no account yet.
		waitFor(() -> form.findViewById(R.id.lay1).getVisibility() == View.VISIBLE);
		pickBank(form, "中国农业银行");
		pickBranch(form, "成都");
		type(form, R.id.bacardadd_name, "赵六");
		type(form, R.id.person_code, "11010519491231002X");
		type(form, R.id.bacardadd_bankno, "6228480402564890018");
		// The phone number typed here is the key under which the sent code is stored in
		// state.smsCodes.
		type(form, R.id.login_name, "13800138000");
		form.findViewById(R.id.forget_get_captcha).performClick();
		waitFor(() -> "短信发送成功".equals(toast()));
		// After a successful send, the send button cannot be tapped again.
		assertTrue(!form.findViewById(R.id.forget_get_captcha).isClickable());
	}

	/** Taps the photo box, takes a picture from the album and waits for the stand-in to keep it. */
	private static void uploadIdPhoto(Activity form, int box) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Storage permissions are granted so that picking from the album is not blocked.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The name includes the box id, so the front and back photos are separate files.
		File picture = new File(app.getCacheDir(), "idcard" + box + ".png");
		// A plain 634 by 388 grey PNG, decoded for real under the native graphics mode.
		Bitmap bitmap = Bitmap.createBitmap(634, 388, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.LTGRAY);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageView image = form.findViewById(box);
		image.performClick();
		// btn_bendi in the popup chooses the album, which must ask with ACTION_GET_CONTENT.
		popup().getContentView().findViewById(R.id.btn_bendi).performClick();
		IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
		// The file's Uri is delivered as the system would deliver the album's answer.
		shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The box gets a drawable only once the photo has been handled, so this waits for the
		// upload to end.
		waitFor(() -> image.getDrawable() != null);
	}

	// ---- the card screens' pickers, as a user works them

	private static void pickBank(Activity caller, String bank) {
		caller.findViewById(R.id.bacardadd_bankname).performClick();
		// The bank picker, started for a result; Host.screenOf resolves which screen the intent
		// names.
		IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
		Activity picker = Host.launch(Host.screenOf(asked.intent), asked.intent);
		ListView rows = picker.findViewById(R.id.bankname_listview);
		// The bank list loads from the server.
		waitFor(() -> rows.getAdapter().getCount() > 0);
		// indexOf matches the name shown in each row and fails the test if the bank is not listed.
		rows.performItemClick(null, indexOf(rows.getAdapter(), bank), 0);
		giveBack(caller, asked, picker);
		// Once the result is back, the caller shows the bank's name.
		assertEquals(bank, text(caller, R.id.bacardadd_bankname));
	}

	/** Searches the branches of the chosen bank and takes the first; returns its name. */
	private static String pickBranch(Activity caller, String words) {
		// Needs a bank already picked; otherwise no picker starts and asked is null.
		caller.findViewById(R.id.bacardadd_subbank).performClick();
		IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
		Activity picker = Host.launch(Host.screenOf(asked.intent), asked.intent);
		EditText search = picker.findViewById(R.id.subbankname_search);
		search.setText(words);
		// The search runs on the keyboard's search action, as it does for a user.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView rows = picker.findViewById(R.id.subbankname_listview);
		waitFor(() -> rows.getAdapter().getCount() > 0);
		// The first result is taken, and it must contain the words searched for; the assertion
		// message is the branch name.
		String branch = text(rows.getAdapter().getView(0, null, rows), R.id.item_bankname);
		assertTrue(branch, branch.contains(words));
		rows.performItemClick(null, 0, 0);
		giveBack(caller, asked, picker);
		assertEquals(branch, text(caller, R.id.bacardadd_subbank));
		return branch;
	}

	/** Hands a picker's result back to the screen that asked for it, as the system does. */
	private static void giveBack(Activity caller, IntentForResult asked, Activity picker) {
		// The picker must have finished itself after the tap, so its result is final.
		assertTrue(picker.isFinishing());
		// Copies the picker's result code and intent to the caller.
		shadowOf(caller).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private void pickCity(Activity caller, String province, String city) {
		WheelView[] wheels = openCitySelector(caller);
		select(wheels[0], province);
		select(wheels[1], city);
		popup().getContentView()
				.findViewById(R.id.pop_writeadd_btnSure).performClick();
		// The field joins province and city with a full-width comma.
		assertEquals(province + "，" + city, text(caller, R.id.bacardadd_city));
	}

	/** Opens the province and city wheels, tapping again while the lists are still loading. */
	private static WheelView[] openCitySelector(Activity caller) {
		// While the province and city lists are still empty, the tap throws
		// IndexOutOfBoundsException, so waitFor keeps tapping until one tap opens the popup.
		waitFor(() -> {
			try {
				caller.findViewById(R.id.bacardadd_city).performClick();
				return true;
			} catch (IndexOutOfBoundsException loading) {
				return false;
			}
		});
		// The popup that was just opened; its layout holds the province wheel first and the city
		// wheel second.
		LinearLayout wheels = popup().getContentView()
				.findViewById(R.id.pop_writeadd_layout);
		return new WheelView[]{(WheelView) wheels.getChildAt(0), (WheelView) wheels.getChildAt(1)};
	}

	private static PopupWindow popup() {
		// Returns the most recent popup in the app, so it has to be called right after the action
		// that opens one.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void select(WheelView wheel, String item) {
		for (int i = 0; i < wheel.getViewAdapter().getItemsCount(); i++) {
			// Matched by text; contentEquals is used because getItemText returns a CharSequence.
			if (item.contentEquals(wheel.getViewAdapter().getItemText(i))) {
				wheel.setCurrentItem(i);
				return;
			}
		}
		throw new AssertionError("no " + item);
	}

	private BankApi.Card onlyCard() {
		synchronized (state) {
			List<BankApi.Card> cards = BankApi.cards(user);
			// Fails unless the user has exactly one card.
			assertEquals(1, cards.size());
			return cards.get(0);
		}
	}

	/** A card kept by the stand-in: ICBC, its first branch in Wuhan. */
	private void seedCard(String number, String name) {
		synchronized (state) {
			// addCard attaches an empty card to the user, and its fields are filled in afterwards
			// under the same lock.
			BankApi.Card card = BankApi.addCard(user);
			card.number = number;
			card.name = name;
			card.bank = "102";
			// The branch number is built by BankApi from the bank code, the city and the index 1,
			// so the edit screen can look up its name.
			card.branch = BankApi.branchNo("102", 4201, 1);
			card.city = "4201";
		}
	}

	private static int indexOf(Adapter rows, String name) {
		for (int i = 0; i < rows.getCount(); i++) {
			// Rows are built with a null parent only to read their bank name.
			if (name.equals(text(rows.getView(i, null, null), R.id.item_bankname))) {
				return i;
			}
		}
		throw new AssertionError("no " + name);
	}
}

/*
 * Follows consult and document orders through payment against the test server: asking a lawyer
 * from the home screen, rating the phone consult as satisfied, failing or completing payment,
 * tipping a lawyer, and opening a drafted document from a push notification. A successful payment
 * is switched on with WXAPIFactory.setPaidForTest and always switched back off in a finally block,
 * because the setting sits on WXAPIFactory itself rather than on one screen. Helpers chain the
 * screens: askedLawyer reaches a PhoneQueryActivity, satisfied returns the intent its yes answer
 * starts, and myOrders opens the order list through the personal centre.
 */
package com.galrinor.fbb;

import static com.galrinor.fbb.DocumentTest.category;
import static com.galrinor.fbb.DocumentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galrinor.fbb.activity.ComplainActivity;
import com.galrinor.fbb.activity.ConsultOrderDetailsActivity;
import com.galrinor.fbb.activity.DocumentListActivity;
import com.galrinor.fbb.activity.LastDocumentOrderDetailsActivity;
import com.galrinor.fbb.activity.MyOrderTFormActivity;
import com.galrinor.fbb.activity.NewLawyerInformationActivity;
import com.galrinor.fbb.activity.NewNoticeActivity;
import com.galrinor.fbb.activity.NoticeLawyerListActivity;
import com.galrinor.fbb.activity.PayActivity;
import com.galrinor.fbb.activity.PersonalCenterActivity;
import com.galrinor.fbb.activity.PhoneQueryActivity;
import com.galrinor.fbb.activity.PreviewDocumentActivity;
import com.galrinor.fbb.activity.ReceiveDocumentOrderDetailsActivity;
import com.galrinor.fbb.activity.RedPacketChooseMoneyActivity;
import com.galrinor.fbb.activity.RedPacketPayActivity;
import com.galrinor.fbb.activity.RedPacketPaySuccessActivity;
import com.galrinor.fbb.bean.MyOrder;
import com.galrinor.fbb.fragment.FragmentMainActivity;
import com.galrinor.fbb.utils.ConfigUtils;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class OrderTest extends FbbTestBase {
	private static final String QUESTION = "离婚后孩子抚养怎么办";

	/**
	 * Unlike a bare nextStarted, this first waits until some activity has been started. It is
	 * needed for screens that start the next one only after a server reply.
	 */
	private static Intent started(Activity from) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return nextStarted(from);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Asks the home screen's question for 10 yuan and opens the phone consult with the first lawyer offered. */
	private static PhoneQueryActivity askedLawyer() {
		FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.et_account)).setText(QUESTION);
		// The ten-yuan tile sets the price that the pay screen and order details later show as
		// ￥10元.
		main.findViewById(R.id.iv_ten_yuan).performClick();
		main.findViewById(R.id.bt_lawyer_ok).performClick();
		Intent toNotice = started(main);
		assertEquals(NewNoticeActivity.class.getName(), toNotice.getComponent().getClassName());
		ActivityController<NewNoticeActivity> notice = Robolectric.buildActivity(NewNoticeActivity.class, toNotice).setup();
		// Five seconds of looper time let the notice screen start the lawyer list on its own. The
		// notice screen is then destroyed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		NoticeLawyerListActivity lawyers = open(NoticeLawyerListActivity.class, started(notice.get()));
		notice.destroy();
		ListView list = lawyers.findViewById(R.id.lv_zixunlist);
		waitFor(() -> list.getAdapter().getCount() > 0);
		// The first offered lawyer's phone row opens the consult, and later assertions expect that
		// lawyer to be 张明.
		row(list, 0).findViewById(R.id.ll_phone).performClick();
		return open(PhoneQueryActivity.class, nextStarted(lawyers));
	}

	/** 电话咨询 then 满意: the screen that the satisfied consult opens. */
	private static Intent satisfied(PhoneQueryActivity query) {
		query.findViewById(R.id.ll_phone_query).performClick();
		// Waits for the consult dialog to close before answering yes.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		query.findViewById(R.id.ll_yes).performClick();
		return started(query);
	}

	private static MyOrderTFormActivity myOrders() {
		FragmentMainActivity main = Robolectric.buildActivity(FragmentMainActivity.class).setup().get();
		main.findViewById(R.id.ll_avatar).performClick();
		PersonalCenterActivity centre = open(PersonalCenterActivity.class, nextStarted(main));
		centre.findViewById(R.id.ll_my_ding_dan).performClick();
		return open(MyOrderTFormActivity.class, nextStarted(centre));
	}

	/** The studio of the lawyer whose picture was tapped, and its 电话咨询. */
	private static PhoneQueryActivity phoneFromStudio(Activity from) {
		NewLawyerInformationActivity studio = open(NewLawyerInformationActivity.class, nextStarted(from));
		waitFor(() -> text(studio, R.id.tv_iv_title).endsWith("律师工作室"));
		studio.findViewById(R.id.rly_phone_consult).performClick();
		return open(PhoneQueryActivity.class, nextStarted(studio));
	}

	@Test
	public void satisfiedConsultCreatesAnUnpaidOrderThatMyOrdersLists() {
		logIn("13791000101");
		PayActivity pay = open(PayActivity.class, satisfied(askedLawyer()));
		assertEquals("￥10元", text(pay, R.id.tv_money));
		pay.findViewById(R.id.bt_pay).performClick();
		// Without the paid flag, payment ends as not completed: the screen stays open and starts
		// nothing.
		waitFor(() -> "支付未完成".equals(text(pay, R.id.tv_pay_state)));
		assertFalse(pay.isFinishing());
		assertNull(nextStarted(pay));
		MyOrderTFormActivity orders = myOrders();
		ListView list = orders.findViewById(R.id.content_view);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View row = row(list, 0);
		assertTrue(textOf(row).contains("张明") && textOf(row).contains(QUESTION) && textOf(row).contains("进行中"));
		row.performClick();
		ConsultOrderDetailsActivity details = open(ConsultOrderDetailsActivity.class, nextStarted(orders));
		assertEquals("￥10元", text(details, R.id.tv_money));
		// The order id on the pay screen must match the MyOrder carried to the details screen.
		assertEquals(text(pay, R.id.tv_order_id), ((MyOrder) details.getIntent().getSerializableExtra("myorder")).orderId);
		orders.findViewById(R.id.ll_service).performClick();
		// The ll_service tab holds no order for this user, so its empty image shows.
		waitFor(() -> orders.findViewById(R.id.iv_em).getVisibility() == View.VISIBLE);
	}

	@Test
	public void paidConsultReachesItsDetailsAlsoAfterAComplaint() {
		logIn("13791000102");
		PayActivity pay = open(PayActivity.class, satisfied(askedLawyer()));
		pay.findViewById(R.id.ll_complain).performClick();
		// Going to complain and returning starts a fresh PayActivity, and payment is then made
		// from that new screen.
		ComplainActivity complain = open(ComplainActivity.class, nextStarted(pay));
		complain.findViewById(R.id.ll_return).performClick();
		PayActivity back = open(PayActivity.class, nextStarted(complain));
		WXAPIFactory.setPaidForTest(true);
		try {
			back.findViewById(R.id.bt_pay).performClick();
			ConsultOrderDetailsActivity details = open(ConsultOrderDetailsActivity.class, started(back));
			assertEquals("￥10元", text(details, R.id.tv_money));
			assertEquals(QUESTION, text(details, R.id.tv_content));
			// The newest row in the server's orders table is taken as the order just paid. The
			// details screen shows the first 16 characters of its stored time.
			java.util.Map<String, String> order = SERVER.rows("orders").get(SERVER.rows("orders").size() - 1);
			assertEquals(order.get("time").substring(0, 16), text(details, R.id.tv_time));
			details.findViewById(R.id.but_next).performClick();
			// The lawyer's phone is found by matching the order's lawyerId in the lawyers table.
			// The next button must open chat with that phone as userId.
			String lawyerPhone = null;
			for (java.util.Map<String, String> lawyer : SERVER.rows("lawyers"))
				if (lawyer.get("id").equals(order.get("lawyerId"))) lawyerPhone = lawyer.get("phone");
			assertEquals(lawyerPhone, nextStarted(details).getStringExtra("userId"));
		} finally {
			WXAPIFactory.setPaidForTest(false);
		}
	}

	@Test
	public void tipForALawyerIsPaidAndLeadsToTheRating() throws IOException {
		logIn("13791000103");
		open(PayActivity.class, satisfied(askedLawyer()));
		MyOrderTFormActivity orders = myOrders();
		ListView list = orders.findViewById(R.id.content_view);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// Tapping the avatar in the order row opens that lawyer's studio for a second phone
		// consult. Here the yes answer starts the tip chooser instead of the pay screen.
		row(list, 0).findViewById(R.id.riv_avatar).performClick();
		RedPacketChooseMoneyActivity choose = open(RedPacketChooseMoneyActivity.class, satisfied(phoneFromStudio(orders)));
		choose.findViewById(R.id.iv_fifty_yuan).performClick();
		choose.findViewById(R.id.bt_ok).performClick();
		RedPacketPayActivity pay = open(RedPacketPayActivity.class, started(choose));
		// Choosing the fifty-yuan tile creates a tip order for 55, shown as ￥55元.
		assertEquals("￥55元", text(pay, R.id.tv_money));
		String order = fetch(ConfigUtils.BASE_URL + "FbbGetOrderById.action?bean.id=" + text(pay, R.id.tv_order_id));
		// The exact substring requires these three fields to be serialised next to each other and
		// in this order.
		assertTrue(order.contains("\"serviceType\":\"LAW_MONEY\",\"amount\":\"55\",\"status\":\"UNPAID\""));
		pay.findViewById(R.id.bt_pay).performClick();
		waitFor(() -> "支付未完成".equals(text(pay, R.id.tv_pay_state)));
		// The first attempt fails without the flag, then the same screen succeeds once the flag is
		// set.
		WXAPIFactory.setPaidForTest(true);
		try {
			pay.findViewById(R.id.bt_pay).performClick();
			open(RedPacketPaySuccessActivity.class, started(pay));
		} finally {
			WXAPIFactory.setPaidForTest(false);
		}
	}

	@Test
	public void pushedDocumentOpensThatOrdersDetails() throws IOException {
		logIn("13791000104");
		// Takes a document list from DocumentTest.category, whose first row's avatar opens the
		// studio.
		DocumentListActivity list = category(false, 0, 2);
		row(list.findViewById(R.id.content_view), 0).findViewById(R.id.riv_avatar).performClick();
		PayActivity pay = open(PayActivity.class, satisfied(phoneFromStudio(list)));
		String orderId = text(pay, R.id.tv_order_id);
		String download = ConfigUtils.BASE_URL + "download.action?orderId=" + orderId;
		pay.findViewById(R.id.bt_pay).performClick();
		waitFor(() -> "支付未完成".equals(text(pay, R.id.tv_pay_state)));
		// Before payment, the download endpoint answers with status 403.
		assertEquals(403, ((HttpURLConnection) new URL(download).openConnection()).getResponseCode());
		WXAPIFactory.setPaidForTest(true);
		try {
			pay.findViewById(R.id.bt_pay).performClick();
			LastDocumentOrderDetailsActivity drafting = open(LastDocumentOrderDetailsActivity.class, started(pay));
			// The drafting fee appears as ￥30元.
			assertEquals("￥30元", text(drafting, R.id.tv_orderfeefee));
		} finally {
			WXAPIFactory.setPaidForTest(false);
		}
		// Simulates opening a JPush notification of type upload_writ for this order. After the
		// looper idles, the activity this starts is taken from the application's started
		// activities.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"msgType\":\"upload_writ\",\"orderId\":\"" + orderId + "\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ReceiveDocumentOrderDetailsActivity details = open(ReceiveDocumentOrderDetailsActivity.class, opened);
		// Waits until the details screen has loaded the lawyer's name.
		waitFor(() -> text(details, R.id.tv_username).equals("张明律师"));
		assertEquals("￥30元", text(details, R.id.tv_orderfeefee));
		assertEquals("婚姻家庭", text(details, R.id.orderType));
		details.findViewById(R.id.ll_tele).performClick();
		PreviewDocumentActivity preview = open(PreviewDocumentActivity.class, nextStarted(details));
		preview.findViewById(R.id.but_document_delete).performClick();
		// Clicking but_document_delete starts an intent whose data is the download URL.
		assertEquals(download, nextStarted(preview).getDataString());
		String docId = null, docText = null;
		for (java.util.Map<String, String> order : SERVER.rows("orders"))
			if (order.get("id").equals(orderId)) docId = order.get("docId");
		for (java.util.Map<String, String> doc : SERVER.rows("documents"))
			if (doc.get("id").equals(docId)) docText = doc.get("text");
		// After payment, the download returns the text of the document whose id is in the order's
		// docId, followed by one newline.
		assertEquals(docText + "\n", fetch(download));
		MyOrderTFormActivity orders = myOrders();
		orders.findViewById(R.id.ll_service).performClick();
		ListView rows = orders.findViewById(R.id.content_view);
		waitFor(() -> rows.getAdapter().getCount() == 1);
		// The service tab now lists the order as 已完成.
		assertTrue(textOf(row(rows, 0)).contains("已完成"));
	}
}

/*
 * Opens NoticeDetailAct with and without a notice id and drives its list: tapping a row, and a
 * pull-up at the end that loads the next page of notices. With an id the page shows that notice's
 * title and web view above a ten-row list; without one the web view is GONE. The permission screen
 * is also checked: its commit button requests exactly the permissions passed in the intent.
 */
package com.belrotec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrotec.act.NoticeDetailAct;
import com.belrotec.act.PermissionRequestAct;
import com.belrotec.bean.JsonNotice;
import com.belrotec.host.Host;

import org.junit.Test;

/** Notices: the list and a notice's detail (NoticeDetailAct); the permission screen. */
public class NoticeTest extends AppTestBase {

	@Test
	public void aNoticeShowsWithTheListAndAnotherOpensFromIt() {
		// Id 110 picks the notice whose title is asserted; the list still holds the first ten
		// notices.
		NoticeDetailAct notices = Host.launch(NoticeDetailAct.class, new Intent().putExtra("id", "110"));
		TextView title = notices.findViewById(R.id.noticedetail_title);
		ListView list = notices.findViewById(R.id.noticedetail_listview);
		waitFor(() -> list.getCount() == 10);
		assertEquals("关于调整提现手续费的公告", title.getText().toString());
		assertEquals(View.VISIBLE, notices.findViewById(R.id.noticedetail_webview).getVisibility());

		// performItemClick with a null view reaches the list's item click listener, which opens
		// the first listed notice in the same activity.
		list.performItemClick(null, 0, 0);
		waitFor(() -> "关于开放 WCT/CNY 交易的公告".equals(title.getText().toString()));
	}

	@Test
	public void withoutAnIdTheListShowsAndPullingUpAtItsEndLoadsTheNextPage() {
		NoticeDetailAct notices = Host.launch(NoticeDetailAct.class, new Intent());
		ListView list = notices.findViewById(R.id.noticedetail_listview);
		waitFor(() -> list.getCount() == 10);
		assertEquals(View.GONE, notices.findViewById(R.id.noticedetail_webview).getVisibility());

		// page 1 holds the last 2 of the 12 notices, and is added under page 0
		pullUpAtTheEnd(notices, list);
		waitFor(() -> list.getCount() == 12);
		// Rows are JsonNotice.NoticeData, and the twelfth row is the last notice of the second
		// page.
		assertEquals("平台正式上线公告", ((JsonNotice.NoticeData) list.getItemAtPosition(11)).subject);
	}

	private static void pullUpAtTheEnd(NoticeDetailAct notices, ListView list) {
		// The selection is moved to the last row first, so the list counts as scrolled to its end
		// when the pull starts.
		list.setSelection(list.getCount() - 1);
		answered();
		View pull = notices.findViewById(R.id.noticedetail_regresh);
		long t = SystemClock.uptimeMillis();
		// Drags 200 px upward over 100 ms, from y 300 through 200 to 100, on the refresh layout
		// itself.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	@Test
	public void permissionScreenAsksForThePermissionsItIsGiven() {
		PermissionRequestAct ask = Host.launch(PermissionRequestAct.class, new Intent()
				.putExtra("title", "存储权限").putExtra("detail", "下载更新需要存储权限")
				.putExtra("permissions", new String[] {"android.permission.CAMERA"}));
		assertEquals("存储权限", ((TextView) ask.findViewById(R.id.tv_title)).getText().toString());
		// The requested permissions are exactly the intent's "permissions" array.
		ask.findViewById(R.id.commit).performClick();
		assertEquals("android.permission.CAMERA", shadowOf(ask).getLastRequestedPermission().requestedPermissions[0]);
	}
}

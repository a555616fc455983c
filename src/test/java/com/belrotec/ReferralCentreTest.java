package com.belrotec;

import static com.belrotec.ReferralTest.click;
import static com.belrotec.ReferralTest.rows;
import static com.belrotec.ReferralTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.belrotec.act.CommissionStatisticsAct;
import com.belrotec.act.InstitutionalCenterAct;
import com.belrotec.act.MyMechanismAct;
import com.belrotec.act.MyPushAct;
import com.belrotec.host.Host;

import org.junit.Test;

import exchange.State;

/** The institution centre (held out of the test build while CommissionAct, one of its rows, waits for issue 4). */
public class ReferralCentreTest extends AppTestBase {

	@Test
	public void institutionCentreCountsTheDownlineListsInstitutionsAndOpensItsScreens() {
		State.User me = signIn(newUser("pw123456"));
		State.User big = newUser("pw123456");
		big.inviterId = me.id;
		big.userType = 3;
		State.User member = newUser("pw123456");
		member.inviterId = me.id;
		newUser("pw123456").inviterId = member.id;
		Activity centre = Host.launch(InstitutionalCenterAct.class, new Intent());
		ListView list = centre.findViewById(R.id.incenter_listview);
		waitFor(() -> text(centre, R.id.incenter_allvip).equals("3") && rows(list).size() == 1);
		assertEquals("2", text(centre, R.id.incenter_myallpush));
		assertEquals("3", text(centre, R.id.incenter_opinion));
		assertEquals("（邀请总人数：2）", text(centre, R.id.incenter_mypush_num));
		assertEquals(big.id + " 大节点", rows(list).get(0));

		assertTrue(click(centre, R.id.incenter_mypush) instanceof MyPushAct);
		assertTrue(click(centre, R.id.incenter_mymechanism) instanceof MyMechanismAct);
		assertTrue(click(centre, R.id.incenter_commrecord) instanceof CommissionStatisticsAct);
	}
}

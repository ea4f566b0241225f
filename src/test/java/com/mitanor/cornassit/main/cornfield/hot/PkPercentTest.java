package com.mitanor.cornassit.main.cornfield.hot;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.mitanor.cornassit.R;
import com.mitanor.cornassit.main.cornfield.data.bean.CornFieldHotInfo.PkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The PK title and percent bar: before a vote the title shows both names; a vote shows each
 * side's share of the votes, the two always adding up to 100.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PkPercentTest {

	private static PkInfo side(String name, long votes) {
		PkInfo info = new PkInfo();
		info.name = name;
		info.voteCount = votes;
		return info;
	}

	@Test
	public void aVoteTurnsNamesIntoPercentages() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PkTitleView title = new PkTitleView(activity, Robolectric.buildAttributeSet().build());
		TextView me = (TextView) title.findViewById(R.id.tv_me);
		TextView partner = (TextView) title.findViewById(R.id.tv_partner);

		PkInfo a = side("三国英雄", 3);
		PkInfo b = side("星际塔防", 1);
		title.updateVotes(0, a, b);
		assertEquals("三国英雄", me.getText().toString());
		assertEquals("星际塔防", partner.getText().toString());

		// the user's vote for the right side moves the split from 3:1 to 3:2
		b.voteCount++;
		title.updateVotes(2, a, b);
		assertEquals("60%", me.getText().toString());
		assertEquals("40%", partner.getText().toString());

		// no votes at all keeps the texts (no division by zero)
		title.updateVotes(1, side("x", 0), side("y", 0));
		assertEquals("60%", me.getText().toString());

		PkPrecentView bar = new PkPrecentView(activity, Robolectric.buildAttributeSet().build());
		bar.setPercent(1, 2);
		assertEquals("33%", ((TextView) bar.findViewById(R.id.tv_left)).getText().toString());
		assertEquals("67%", ((TextView) bar.findViewById(R.id.tv_right)).getText().toString());
		bar.setPercent(0, 0);
		assertEquals("50%", ((TextView) bar.findViewById(R.id.tv_left)).getText().toString());
	}
}

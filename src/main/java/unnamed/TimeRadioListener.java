/*
 * Turns the selected time radio button into the timeSpan string that HotVoteFragment sends with a
 * vote.
 */
package unnamed;

import android.widget.RadioGroup;

import com.mitanor.cornassit.R;

class TimeRadioListener implements RadioGroup.OnCheckedChangeListener {

	final HotVoteFragment outer;
	
	TimeRadioListener(HotVoteFragment owner) {
		outer = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rb_twelve:
				outer.timeSpan = "12";
				break;
			case R.id.rb_day:
				outer.timeSpan = "24";
				break;
			case R.id.rb_day_half:
				outer.timeSpan = "36";
				break;
			// Any id not listed falls back to "12", the same value as rb_twelve and the fragment's
			// start value.
			default:
				outer.timeSpan = "12";
				break;
		}
	}

}

/*
 * Checks that MoneyRuleActivity chooses its rule image from the from value in the bundle extra:
 * consult shows ask_price_rule, and appointer shows meet_price_rule.
 */
package com.galrinor.fbb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.galrinor.fbb.activity.MoneyRuleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MoneyRuleTest extends FbbTestBase {
	/**
	 * Builds the activity with a bundle that holds only from. Returns the resource id that the
	 * rule image's background was created from, as recorded by Robolectric's drawable shadow.
	 */
	private int ruleShown(String from) {
		Bundle bundle = new Bundle();
		bundle.putString("from", from);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoneyRuleActivity.class)
				.putExtra("bundle", bundle);
		MoneyRuleActivity activity = Robolectric.buildActivity(MoneyRuleActivity.class, intent).setup().get();
		return shadowOf(activity.findViewById(R.id.iv_money_rule).getBackground()).getCreatedFromResId();
	}

	@Test
	public void consultAndAppointmentShowTheirRules() {
		assertEquals(R.drawable.ask_price_rule, ruleShown("consult"));
		assertEquals(R.drawable.meet_price_rule, ruleShown("appointer"));
	}
}

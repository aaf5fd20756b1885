/*
 * Shows a number picker limited to 2 through 9 that starts at the stored trigger count. OK stores
 * the picked value through MyData and closes the screen, and Cancel closes it without storing.
 */
package com.jalritix.urgentcalls;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Picks the missed-call trigger count on its own screen, as MainActivity.showNumberPicker does in
 * a dialog.
 */
public class NumberActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		final MyData myData = new MyData(this);
		final NumberPicker np = (NumberPicker) findViewById(R.id.numberPicker1);
		np.setMaxValue(9);
		np.setMinValue(2);
		// With wrapping off, scrolling past 9 stops there instead of coming round to 2.
		np.setWrapSelectorWheel(false);
		np.setValue(myData.getNumberTrigger());

		findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myData.saveNumberTrigger(np.getValue());
				finish();
			}
		});
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

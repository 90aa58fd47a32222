/*
 * Lets the user set a first app PIN or change the one saved through AppSettings, depending on the
 * "isSetPin" intent extra. onCreate reads that mode, shows the old-PIN field only when updating,
 * and wires the done button to a full check of the fields. When the check passes, setOrUpdatePin
 * saves the PIN and closes the screen; otherwise checkPinValidation marks the first empty field or
 * shows a toast giving the reason. The back key and the back icon close the screen with the same
 * slide animation.
 */
package com.calroro.galaxylauncher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calroro.galaxylauncher.util.AppSettings;
import com.excel.apps.galaxy.launcher.R;
import com.google.android.material.textfield.TextInputLayout;

public class HideAppSetPin extends AppCompatActivity
{
	private EditText et_enter_pin, et_enter_old_pin, et_confirm_pin;
	private boolean isSetPin;
	private Activity mContext;

	/**
	 * Only reached after the done button's full check failed. It walks the fields in order (old,
	 * new, confirm), marks the first empty one with "Empty" and clears the errors on the fields
	 * before it. If none is empty, the failure must be a mismatch, and it reports which one.
	 */
	private void checkPinValidation()
	{
		// The old pin field is hidden while setting a new pin, so it is only checked when updating
		if (!isSetPin && et_enter_old_pin.getText().toString().isEmpty()) {
			((TextInputLayout) findViewById(R.id.input_layout_old_pin)).setError("Empty");
		}
		else {
			((TextInputLayout) findViewById(R.id.input_layout_old_pin)).setErrorEnabled(false);
			if (et_enter_pin.getText().toString().isEmpty()) {
				((TextInputLayout) findViewById(R.id.input_layout_pin)).setError("Empty");
			}
			else {
				((TextInputLayout) findViewById(R.id.input_layout_pin)).setErrorEnabled(false);
				if (et_confirm_pin.getText().toString().isEmpty()) {
					((TextInputLayout) findViewById(R.id.input_layout_confirm_pin))	.setError("Empty");
				}
				else {
					((TextInputLayout) findViewById(R.id.input_layout_confirm_pin)).setErrorEnabled(false);
					// In set mode, with both fields filled, the only remaining reason for failure
					// is that the two entries differ.
					if (isSetPin) {
						Toast.makeText(mContext, "Pin doesn't match", Toast.LENGTH_SHORT).show();
					}
					else {
						// A wrong old PIN is reported ahead of a new-PIN mismatch, following the
						// order of the tests in onClick.
						if (!et_enter_old_pin.getText().toString().equals(AppSettings.getAppPin(this))) {
							Toast.makeText(mContext,"Incorrect old Pin", Toast.LENGTH_SHORT).show();
						}
						else {
							Toast.makeText(mContext, "New Pin doesn't match", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	}

	/**
	 * Saves the new-PIN field's text; callers only get here once the confirm field equals it. The
	 * mode only chooses the toast text.
	 */
	private void setOrUpdatePin(){
		AppSettings.setAppPin( this, et_enter_pin.getText().toString());
		if (isSetPin) {
			Toast.makeText(mContext, "App pin setup successfully",
					Toast.LENGTH_SHORT).show();
		}
		else {
			Toast.makeText(mContext, "App pin updated successfully",
					Toast.LENGTH_SHORT).show();
		}
		finish();
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hide_app_set_pin_layout);

		// A missing extra defaults to true, so a launch without it is treated as first-time setup.
		isSetPin = getIntent().getBooleanExtra("isSetPin", true);
		mContext = this;

		et_enter_pin = (EditText) findViewById(R.id.et_enter_pin);
		et_confirm_pin = (EditText) findViewById(R.id.et_confirm_pin);
		et_enter_old_pin = (EditText) findViewById(R.id.et_enter_old_pin);
		TextInputLayout input_layout_old_pin = (TextInputLayout)findViewById(R.id.input_layout_old_pin);
		// The old PIN is asked for only when changing an existing PIN.
		if (!isSetPin) {
			input_layout_old_pin.setVisibility(View.VISIBLE);
		}
		else {
			input_layout_old_pin.setVisibility(View.GONE);
		}

		findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(isSetPin) {
					if (!et_enter_pin.getText().toString().isEmpty() &&
							!et_confirm_pin.getText().toString().isEmpty() && et_enter_pin.getText().toString().equals(et_confirm_pin.getText().toString())) {
						setOrUpdatePin();
					}
					else {
						checkPinValidation();
					}
				}
				else {
					// An update needs all three fields filled, the old PIN equal to the saved one,
					// and new equal to confirm. For example, with "1234" saved, entering
					// 1234/5678/5678 saves "5678", while an old PIN of 1111 ends in "Incorrect old
					// Pin".
					if (!et_enter_old_pin.getText().toString().isEmpty() && !et_enter_pin.getText().toString().isEmpty() &&
							!et_confirm_pin.getText().toString().isEmpty() && et_enter_old_pin.getText().toString().equals(AppSettings.getAppPin(mContext)) && et_enter_pin.getText().toString().equals(et_confirm_pin.getText().toString())) {
						setOrUpdatePin();
					}
					else {
						checkPinValidation();
					}
				}
			}
		});

		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
				overridePendingTransition(R.anim.anim_left_in, R.anim.anim_left_out);
			}
		});
	}

}

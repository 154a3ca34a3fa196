package com.galsanix.wealthdoctor.fragment.login;

import android.os.CountDownTimer;

/**
 * The verification-code countdown, as in RegiesterFragment: bnt_yzm shows the seconds left and
 * stays disabled; at the end (or when finished early) it shows "点击获取" again.
 */
class ForgetPwdFragment$MyCount extends CountDownTimer {
	final ForgetPwdFragment fragment;

	ForgetPwdFragment$MyCount(ForgetPwdFragment fragment, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.fragment = fragment;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		fragment.bnt_yzm.setEnabled(false);
		fragment.bnt_yzm.setText(millisUntilFinished / 1000 + "s");
	}

	@Override
	public void onFinish() {
		fragment.bnt_yzm.setText("点击获取");
		fragment.bnt_yzm.setEnabled(true);
		cancel();
	}
}

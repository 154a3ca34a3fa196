/*
 * Hosts the questionnaire fragments in R.id.content and picks the first one from the "from" extra:
 * 1 or 10 shows RelativeFragment, 2 shows AgeFragment, and any other value leaves the container
 * empty.
 */
package com.galsanix.wealthdoctor.carefirst.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.fragment.frist.AgeFragment;
import com.galsanix.wealthdoctor.fragment.frist.RelativeFragment;

/**
 * 类功能说明：健康问卷活动类
 * 
 */
public class QuestionnaireActivity extends FragmentActivity {
	private Context context;
	private FragmentTransaction fragmentTransaction;
	private int from;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wealthdealway_main);
		context = this;
		// The starting intent must carry extras; BaseCarePeopleInfoActivity sends 2 here.
		from = getIntent().getExtras().getInt("from");
		if (from == 1 || from == 10 ) {
			changeFragment(new RelativeFragment()); // 关注人
		} else if (from == 2){
			changeFragment(new AgeFragment()); // 基础信息
		}
	}

	public void changeFragment(Fragment targetFragment) {
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.content, targetFragment, "fragment");
		// 除去基础数据
		if (!(targetFragment instanceof AgeFragment)) {
			fragmentTransaction.addToBackStack(null);
		}
		fragmentTransaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For the 1 and 10 entries, Back reports RESULT_CANCELED to the caller and finishes;
			// super still runs afterwards.
			if (from == 1 || from == 10) {
				setResult(RESULT_CANCELED);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}

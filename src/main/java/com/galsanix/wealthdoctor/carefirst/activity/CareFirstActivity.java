/*
 * Shows a confirmation toast when the caller says so, then sends the user back to the existing
 * MainActivity and closes itself at once.
 */
package com.galsanix.wealthdoctor.carefirst.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.galsanix.wealthdoctor.MainActivity;

/**
 * Where the add-a-care-person flow ends (AddCarePeopleInfoListActivity, from = "addCareSuccess",
 * CLEAR_TOP). The care list lives in MainActivity's CareFragment, so this says that the person
 * was added and brings the running MainActivity back (the screens above it close); CareFragment
 * reloads the list when it resumes. It shows no screen of its own.
 */
public class CareFirstActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Other callers get the redirect without the toast.
		if ("addCareSuccess".equals(getIntent().getStringExtra("from"))) {
			Toast.makeText(this, "添加关注人成功", Toast.LENGTH_SHORT).show();
		}
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP closes the activities above an existing MainActivity, and SINGLE_TOP hands the
		// intent to that instance instead of creating a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		// Finishing right away keeps this activity out of the back stack.
		finish();
	}
}

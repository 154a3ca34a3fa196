/*
 * Entry menu for care contacts. One button opens BaseCarePeopleInfoActivity to register a new
 * person, the other opens AddCarePeopleInfoListActivity, and the title-bar exit closes the screen.
 * initUI binds the views after setContentView and routes all three clicks to onClick.
 */
package com.galsanix.wealthdoctor.carefirst.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

public class CarePeopleSelectInfoActivity extends Activity implements View.OnClickListener{
	
	private Button bnt_addcare;
	private Button bnt_openservice;
	
	private TextView textView_title_exit;
	private TextView textView_title;
	
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.planform_item);
		initUI();
	}

	public void initUI(){
		textView_title_exit = (TextView)this.findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		
		textView_title = (TextView)this.findViewById(R.id.textView_title);
		textView_title.setText(getResources().getString(R.string.account_assets));
		
		bnt_addcare = (Button)findViewById(R.id.bnt_selectcare);
		bnt_addcare.setOnClickListener(this);
		
		bnt_openservice = (Button)findViewById(R.id.bnt_openservice);
		bnt_openservice.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Both buttons start their screen without extras or a result request, so this menu stays
		// on the back stack beneath them.
		switch(v.getId()){
		case R.id.bnt_openservice:
			intent=new Intent();
			intent.setClass(this,BaseCarePeopleInfoActivity.class);
			startActivity(intent);
			break;
		case R.id.bnt_selectcare:
			intent=new Intent();
			intent.setClass(this,AddCarePeopleInfoListActivity.class);
			startActivity(intent);
			break;
		case R.id.textView_title_exit: //点击titlebar的返回键
			finish();
			break;
		}
		
	}
}

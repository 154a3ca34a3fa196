/*
 * Shows the final advice for one path through the question flow, chosen from the type and
 * advisertype extras. onCreate reads both extras, initUI finds the views and wires the exit and
 * next buttons, and initdata then fills the title, cause and advice texts. The type value sleep
 * selects the sleep table and any other value the joint-pain table. Within each table advisertype
 * picks one branch, and an unmatched key leaves the views as the layout defines them. Next returns
 * result 201 so the screens that started this one close in turn, while exit just finishes.
 */
package com.galsanix.wealthdoctor.disease;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

public class FindDiseaseDealAdviserActivity extends Activity implements OnClickListener{

	/**
	 * Flow name from the caller; it is only ever compared against sleep.
	 */
	private String type;
	private Button bnt_next;
	private TextView textView_title_exit,textView_title;
	private TextView textView_advisertxt,textView_advisertitle;
	private TextView textView_desc;
	/**
	 * Key that chooses the branch of initdata. For example, FindDiseaseItemDescActivity1 sends
	 * nohuodongguanjie when answer 0 or 1 was selected on the injury question.
	 */
	private String advisertype;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finddisease_dealadiver);
		context = this;
		Intent intent = getIntent();
		advisertype = intent.getStringExtra("advisertype");
		type = intent.getStringExtra("type");
		
		// initUI must run first, since initdata writes into the views it looks up.
		initUI();
		initdata();
	}
	
	
	public void initUI(){
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView) findViewById(R.id.textView_title);
		bnt_next = (Button) findViewById(R.id.bnt_next);
		textView_title.setText(getResources().getString(R.string.disease_advisertitle));
		bnt_next.setOnClickListener(this);
		textView_desc = (TextView) findViewById(R.id.textView_desc);
		textView_advisertxt = (TextView) findViewById(R.id.textView_advisertxt);
		textView_advisertitle = (TextView) findViewById(R.id.textView_advisertitle);
	}
	
	public void initdata(){
		// Example: type sleep with advisertype morecoffer shows the possi_adviser title, with
		// sleep_adviser_desc5 as the cause and sleep_adviser_desc6 as the advice.
		if (type.equals("sleep")) {
			if (advisertype.equals("changqianmianyao")) {
				textView_advisertitle.setText(getReString(R.string.sleep_adviser));
				textView_desc.setText(getResources().getString(R.string.sleep_adviser_desc1));
				textView_advisertxt.setText(getResources().getString(R.string.sleep_adviser_desc2));
			}else if (advisertype.equals("stopmianyao")) {
				textView_advisertitle.setText(getReString(R.string.possi_adviser));
				textView_desc.setText(getResources().getString(R.string.sleep_adviser_desc3));
				textView_advisertxt.setText(getResources().getString(R.string.sleep_adviser_desc4));
			}else if (advisertype.equals("morecoffer")) {
				textView_advisertitle.setText(getReString(R.string.possi_adviser));
				textView_desc.setText(getResources().getString(R.string.sleep_adviser_desc5));
				textView_advisertxt.setText(getResources().getString(R.string.sleep_adviser_desc6));
			}else if (advisertype.equals("nojizhong")) {
				textView_advisertitle.setText(getReString(R.string.sleep_adviser));
				textView_desc.setText(getResources().getString(R.string.sleep_adviser_desc7));
				textView_advisertxt.setText(getResources().getString(R.string.sleep_adviser_desc8));
			}else if (advisertype.equals("shibupin")) {
				textView_advisertitle.setText(getReString(R.string.sleep_adviser));
				textView_desc.setText(getResources().getString(R.string.sleep_adviser_desc9));
				textView_advisertxt.setText(getResources().getString(R.string.sleep_adviser_desc10));
			}else if (advisertype.equals("day_one_sleep")) {
				textView_advisertitle.setText(getReString(R.string.possi_adviser));
				textView_desc.setText(getResources().getString(R.string.sleep_adviser_desc11));
				textView_advisertxt.setText(getResources().getString(R.string.sleep_adviser_desc12));
			}else if (advisertype.equals("day_jing_zuo")) {
				textView_advisertitle.setText("可能的原因");
				textView_desc.setText(getResources().getString(R.string.sleep_adviser_desc13));
				textView_advisertxt.setText(getResources().getString(R.string.sleep_adviser_desc14));
			}else if (advisertype.equals("non_day_jing_zuo")) {
				textView_advisertitle.setText("");
				textView_desc.setText(getResources().getString(R.string.sleep_adviser_desc15));
			}
		}else {
			if (advisertype.equals("nohuodongguanjie")) {
				textView_advisertitle.setText(getReString(R.string.sleep_adviser));
				textView_desc.setText(getResources().getString(R.string.shoushang_adviser_desc1));
				textView_advisertxt.setText(getResources().getString(R.string.shoushang_adviser_desc2));
			}else if (advisertype.equals("nobothhuodongguanjie")) {
				textView_advisertitle.setText(getReString(R.string.possi_adviser));
				textView_desc.setText(getResources().getString(R.string.shoushang_adviser_desc3));
				textView_advisertxt.setText(getResources().getString(R.string.shoushang_adviser_desc4));
			}else if (advisertype.equals("guanjiefare")) {
				textView_desc.setText("化脓性关节炎，痛风或假性痛风都可以引起关节发红、发热和疼痛。");
				textView_advisertxt.setText("24小时内就医");
			}else if (advisertype.equals("youpizhen")) {
				textView_desc.setText("一些病毒性疾病，例如风疹可以引起关节疼痛，莱姆病也有可能，特别是你被蜱叮咬过。");
				textView_advisertxt.setText("24小时内就医");
			}else if (advisertype.equals("meiyoupizhen")) {
				textView_desc.setText("肠道或生殖系统的一些细菌感染引起的反应可能会引起关节疼痛。");
				textView_advisertxt.setText("24小时内就医");
			}else if (advisertype.equals("pizhendoubushi")) {
				textView_desc.setText("类风湿关节炎可能是引起你症状的原因。");
				textView_advisertxt.setText("24小时内就医");
			}else if (advisertype.equals("shitengtongbujiaju")) {
				textView_desc.setText("骨关节炎是引起关节疼痛和僵硬的最可能原因。");
				textView_advisertxt.setText("24小时内就医");
			}else if (advisertype.equals("jianguanjie")) {
				textView_desc.setText("冻结肩可能是引起你症状的原因。");
				textView_advisertxt.setText("预约一个时间就医。");
			}else if (advisertype.equals("qitaguanjie")) {
				textView_desc.setText("你的症状可能是由于过度使用关节造成的，例如过度运动。近期的轻微病毒感染，也可以引起这些症状。");
				textView_advisertxt.setText("如果你的症状在48小时内没有好转，那么预约一个时间就医。");
			}else if (advisertype.equals("shiersuiyixia")) {
				textView_desc.setText("大多数儿童期的肘关节问题并不严重，但股骨头骨髓滑脱或佩尔特斯病是很罕见的可能病因。");
				textView_advisertxt.setText("24小时内就医");
			}else if (advisertype.equals("bushitengtongbujiaju")) {
				textView_desc.setText("如果从这张图表中，你还是无法确定引起你关节疼痛的原因，那么预约一个时间就医。");
				textView_advisertxt.setText("预约一个时间就医。");
			}else if (advisertype.equals("shiersuiyishang")) {
				textView_desc.setText("如果从这张图表中，你还是无法确定引起你关节疼痛的原因，那么预约一个时间就医。");
				textView_advisertxt.setText("预约一个时间就医。");
			}
		}
		
	}
	
	/**
	 * Shorthand for reading a string resource, used for the title texts.
	 */
	public String getReString(int id){
		return getResources().getString(id);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 201 tells the starting screen to finish as well. FindDiseaseItemDescActivity1 forwards
		// it upward, so the flow unwinds back past its question screens.
		case R.id.bnt_next:
			Intent intent = new Intent();
			setResult(201, intent);
			this.finish();
			break;
		// Exit finishes without setting a result, so the previous screen stays open and its
		// onActivityResult does nothing.
		case R.id.textView_title_exit:
			this.finish();
			break;
		}
	}
}

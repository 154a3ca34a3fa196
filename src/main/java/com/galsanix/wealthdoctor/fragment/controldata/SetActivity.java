/*
 * A settings screen that sends device commands to a web service and shows a progress dialog until
 * each request finishes. Eleven tab views choose one setting at a time and record it in setFlag.
 * submitBt1 turns that flag into a command code and a field name, then sends it with the typed
 * value through sendQuest, or without a value through sendQuestWithoutValue. submitBt sends a
 * request with no command code. Each request runs on a new worker thread, which reads the stored
 * device id and care uid from SharedPreferencesUtil, calls WebServices, and parses the JSON reply.
 * The worker then goes back to the main thread through handler to dismiss the shared dialog.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.net.WebServices;
import com.galsanix.wealthdoctor.util.SharedPreferencesUtil;
import com.galsanix.wealthdoctor.view.MyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One click listener serves every control on the screen; onClick tells the views apart by their
 * id.
 */
public class SetActivity extends Activity implements View.OnClickListener{
	
	
	private TextView textView_title;
	private TextView textView_title_exit;
	/**
	 * This hint line and textview_tipdesc1 sit above the input field, and each setting tab
	 * rewrites them when it is chosen.
	 */
	private TextView textview_tipdesc;
	private TextView textview_tipdesc1;
	private ImageView tiitleimg;
	private TextView img_right;
	/**
	 * The whole title bar is clickable, and a click on it closes the screen like the exit text
	 * does.
	 */
	private LinearLayout relayout_title;
	
	
	private String puid;
	private int from;
	/**
	 * The one progress dialog for the screen. Each new request dismisses the old one before
	 * replacing it. DismissHandler and DismissRunnable dismiss it later on the main thread, so
	 * worker threads never touch it directly.
	 */
	MyProgressDialog pd = null;
	/**
	 * Worker threads write a setSuccess, setFail or netError string here just before they signal
	 * the handler.
	 */
	String mToaskName;
	/**
	 * The only input field. Its text, read at the moment of the click, is the value sendQuest
	 * sends. Every tab that changes the selection clears it.
	 */
	private EditText edittext_et1;
	private EditText passwdedit_et1;
	private EditText passwdedit_et2;
	private EditText passwdedit_et3;
	private EditText passwdedit_et4;
	/**
	 * These two buttons act as a two-way toggle through their selected state, and exactly one is
	 * selected once initUI has run.
	 */
	private Button button_allset,button_freeset;
	/**
	 * Only one of the two description panels is visible at a time, matching the selected mode
	 * button.
	 */
	private LinearLayout linear_allsetdesc,linear_freesetdesc;
	/**
	 * These eleven setting tabs are declared in the same order as setFlag values 1 to 11. Only one
	 * is selected at a time, with white text, and the rest use textColor.
	 */
	private TextView textview_sos,textview_qin,textview_mai,textview_maipin,textview_maitip,textview_orderpin,textview_yaotip;
	private TextView textview_thingtip,textview_yaotipclose,textview_baoan,textview_age,textView_zhongbiao;
	/**
	 * submitBt sends the request without a command code through NetRunnable, and submitBt1 sends
	 * the command of the selected tab.
	 */
	private Button submitBt,submitBt1;
	/**
	 * The value starts at 1 because initUI marks textview_sos as selected; each tab case stores
	 * its own number from 1 to 11.
	 */
	private int setFlag = 1;     //当前选中的设置项，决定submitBt1发送的指令
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initUI, because every findViewById call there looks
		// inside it.
		setContentView(R.layout.activity_set);
		// Must be set before any click can reach sendQuest, sendQuestWithoutValue or the runnables,
		// which all read preferences through this field.
		context = this;
		initUI();
	}
	
	/**
	 * Looks up the views, registers this activity as their click listener and sets the starting
	 * state. The sos tab and the allset mode are selected, which matches setFlag 1 and the
	 * optimizeText label on submitBt.
	 */
	public void initUI() {
		textview_tipdesc = (TextView) this.findViewById(R.id.textview_tipdesc);
		textview_tipdesc1 = (TextView) this.findViewById(R.id.textview_tipdesc1);
		
		linear_allsetdesc = (LinearLayout) this.findViewById(R.id.linear_allsetdesc);
		linear_freesetdesc = (LinearLayout) this.findViewById(R.id.linear_freesetdesc);
		
		
		textView_title_exit = (TextView) this.findViewById(R.id.textView_title_exit);
		textView_title_exit.setOnClickListener(this);
		
		textView_zhongbiao = (TextView) this.findViewById(R.id.textView_zhongbiao);
		textView_zhongbiao.setOnClickListener(this);
		// The close text gets its label here, and clicking it only finishes the activity.
		textView_zhongbiao.setText(getResources().getText(R.string.text_conclude));		
		
		relayout_title = (LinearLayout) this.findViewById(R.id.relayout_title);
		relayout_title.setOnClickListener(this);
		
		img_right = (TextView) this.findViewById(R.id.img_right);
		// The right-hand title item is hidden on this screen.
		img_right.setVisibility(View.GONE);
		
		textView_title = (TextView) this.findViewById(R.id.textView_title);
		textView_title.setText(getResources().getString(R.string.text_setting));
		
		
		textview_sos = (TextView) this.findViewById(R.id.textview_sos);
		textview_sos.setOnClickListener(this);
		// Selecting sos here makes its case in onClick skip the first tap, so a tap on the tab
		// already shown does not clear the field.
		textview_sos.setSelected(true);
		textview_qin = (TextView) this.findViewById(R.id.textview_qin);
		textview_qin.setOnClickListener(this);
		textview_mai = (TextView) this.findViewById(R.id.textview_mai);
		textview_mai.setOnClickListener(this);
		textview_maipin = (TextView) this.findViewById(R.id.textview_maipin);
		textview_maipin.setOnClickListener(this);
		textview_maitip = (TextView) this.findViewById(R.id.textview_maitip);
		textview_maitip.setOnClickListener(this);
		textview_orderpin = (TextView) this.findViewById(R.id.textview_orderpin);
		textview_orderpin.setOnClickListener(this);
		textview_yaotip = (TextView) this.findViewById(R.id.textview_yaotip);
		textview_yaotip.setOnClickListener(this);
		textview_thingtip = (TextView) this.findViewById(R.id.textview_thingtip);
		textview_thingtip.setOnClickListener(this);
		textview_yaotipclose = (TextView) this.findViewById(R.id.textview_yaotipclose);
		textview_yaotipclose.setOnClickListener(this);
		textview_baoan = (TextView) this.findViewById(R.id.textview_baoan);
		textview_baoan.setOnClickListener(this);
		textview_age = (TextView) this.findViewById(R.id.textview_age);
		textview_age.setOnClickListener(this);
		
		
		button_allset = (Button) this.findViewById(R.id.button_allset);
		button_allset.setOnClickListener(this);
		// The allset panel and the optimizeText label on submitBt stay in step with this starting
		// selection until button_freeset is tapped.
		button_allset.setSelected(true);
		button_freeset = (Button) this.findViewById(R.id.button_freeset);
		button_freeset.setOnClickListener(this);
		
		submitBt = (Button) this.findViewById(R.id.submitBt);
		submitBt.setOnClickListener(this);
		submitBt.setText(getResources().getString(R.string.optimizeText));
		submitBt1 = (Button) this.findViewById(R.id.submitBt1);
		submitBt1.setOnClickListener(this);
		
		edittext_et1 = (EditText) this.findViewById(R.id.edittext_et1);
	}
	
	
	/**
	 * Sends one setting: code is the command code and setType is the name sent with the typed
	 * value. Nothing happens, not even a dialog, when the stored care uid is empty.
	 */
	public void sendQuest(String code,String setType ) {
		// The care uid is read again on every click, so a uid stored while the screen is open
		// takes effect on the next tap.
		if(!TextUtils.isEmpty((String)SharedPreferencesUtil.getData(context,"careuid", "uid")))
		{
			// The text is copied on the UI thread before the worker starts, so the worker sends
			// the value as it was at click time even if the field is cleared later.
			String tel = edittext_et1.getText().toString();
			// The old dialog is dismissed before its reference is overwritten. The handlers can
			// only dismiss the dialog that pd points to, so a dialog replaced without this would
			// stay on screen.
			if(pd!=null)pd.dismiss();pd = new MyProgressDialog(context);pd.show();
			// Each request gets its own thread with no queue. Two quick taps start two requests
			// that share pd and mToaskName.
			new Thread(new SetNetRunnable(this, code, setType,tel)).start();
		}
	}
	
	/**
	 * Uses the same care uid guard and dialog handling as sendQuest, but the worker sends only the
	 * command code. Tab 9 reaches it with "T51".
	 */
	public void sendQuestWithoutValue(String setType ) {
		
		if(!TextUtils.isEmpty((String)SharedPreferencesUtil.getData(context,"careuid", "uid")))
		{
			edittext_et1.getText().toString();
			if(pd!=null)pd.dismiss();pd = new MyProgressDialog(context);pd.show();
			// SetNetRunnableWithoutValue takes no value, so the text of the input field never
			// reaches the server on this path.
			new Thread(new SetNetRunnableWithoutValue(this, setType)).start();
		}
	}
	
	/**
	 * Assigned in onCreate and read by the worker threads through activity.context to open the
	 * preferences.
	 */
	Context context;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_allset:
			// Tapping the mode that is already selected does nothing, so the panels and the label
			// are not rebuilt for no reason.
			if(!button_allset.isSelected()){
				button_allset.setSelected(true);
				button_freeset.setSelected(false);
				linear_allsetdesc.setVisibility(View.VISIBLE);
				linear_freesetdesc.setVisibility(View.GONE);
				
				// Only the label of submitBt changes with the mode; its click handler sends the
				// same request in both modes.
				submitBt.setText(getResources().getString(R.string.optimizeText));
			}
			break;
		case R.id.button_freeset:
			if(!button_freeset.isSelected()){
				button_allset.setSelected(false);
				button_freeset.setSelected(true);
				linear_allsetdesc.setVisibility(View.GONE);
				linear_freesetdesc.setVisibility(View.VISIBLE);
				
				submitBt.setText(getResources().getString(R.string.singleDia));
			}
			break;
		case R.id.textview_sos:
				// Every tab case runs only when that tab is not already selected. It clears the
				// input, sets the hints, selects only itself, makes its own text white and the
				// rest textColor, and stores its setFlag number.
				if(!textview_sos.isSelected()){
					edittext_et1.setVisibility(View.VISIBLE);
					textview_tipdesc1.setVisibility(View.VISIBLE);
					edittext_et1.setText("");
					textview_tipdesc.setText(getResources().getString(R.string.sosNumText));
					textview_tipdesc1.setText(getResources().getString(R.string.phoneOrIdnum));
					textview_sos.setSelected(true);
					textview_qin.setSelected(false);
					textview_mai.setSelected(false);
					textview_maipin.setSelected(false);
					textview_maitip.setSelected(false);
					textview_orderpin.setSelected(false);
					textview_yaotip.setSelected(false);
					textview_thingtip.setSelected(false);
					textview_yaotipclose.setSelected(false);
					textview_baoan.setSelected(false);
					textview_age.setSelected(false);
					textview_sos.setTextColor(getResources().getColor(R.color.white));
					textview_qin.setTextColor(getResources().getColor(R.color.textColor));
					textview_mai.setTextColor(getResources().getColor(R.color.textColor));
					textview_maipin.setTextColor(getResources().getColor(R.color.textColor));
					textview_maitip.setTextColor(getResources().getColor(R.color.textColor));
					textview_orderpin.setTextColor(getResources().getColor(R.color.textColor));
					textview_yaotip.setTextColor(getResources().getColor(R.color.textColor));
					textview_thingtip.setTextColor(getResources().getColor(R.color.textColor));
					textview_yaotipclose.setTextColor(getResources().getColor(R.color.textColor));
					textview_baoan.setTextColor(getResources().getColor(R.color.textColor));
					textview_age.setTextColor(getResources().getColor(R.color.textColor));
					// With setFlag 1, a later tap on submitBt1 sends "T44" with the field name
					// "sos" and the typed text.
					setFlag = 1;
				}
			break;
		case R.id.textview_qin:
				if(!textview_qin.isSelected()){
					edittext_et1.setVisibility(View.VISIBLE);
					textview_tipdesc1.setVisibility(View.VISIBLE);
					edittext_et1.setText("");
					textview_tipdesc.setText(getResources().getString(R.string.goneNum));
					textview_tipdesc1.setText(getResources().getString(R.string.relationType));
					textview_sos.setSelected(false);
					textview_qin.setSelected(true);
					textview_mai.setSelected(false);
					textview_maipin.setSelected(false);
					textview_maitip.setSelected(false);
					textview_orderpin.setSelected(false);
					textview_yaotip.setSelected(false);
					textview_thingtip.setSelected(false);
					textview_yaotipclose.setSelected(false);
					textview_baoan.setSelected(false);
					textview_age.setSelected(false);
					textview_sos.setTextColor(getResources().getColor(R.color.textColor));
					textview_qin.setTextColor(getResources().getColor(R.color.white));
					textview_mai.setTextColor(getResources().getColor(R.color.textColor));
					textview_maipin.setTextColor(getResources().getColor(R.color.textColor));
					textview_maitip.setTextColor(getResources().getColor(R.color.textColor));
					textview_orderpin.setTextColor(getResources().getColor(R.color.textColor));
					textview_yaotip.setTextColor(getResources().getColor(R.color.textColor));
					textview_thingtip.setTextColor(getResources().getColor(R.color.textColor));
					textview_yaotipclose.setTextColor(getResources().getColor(R.color.textColor));
					textview_baoan.setTextColor(getResources().getColor(R.color.textColor));
					textview_age.setTextColor(getResources().getColor(R.color.textColor));
					// For example, moving from sos to this tab clears the field and stores 2, so
					// submitBt1 then sends "T45" with the field name "call".
					setFlag = 2;
				}
			break;
		case R.id.textview_mai:
				 if(!textview_mai.isSelected()){
					edittext_et1.setVisibility(View.VISIBLE);
					textview_tipdesc1.setVisibility(View.VISIBLE);
					edittext_et1.setText("");
					textview_sos.setSelected(false);
					textview_qin.setSelected(false);
					textview_mai.setSelected(true);
					textview_maipin.setSelected(false);
					textview_maitip.setSelected(false);
					textview_orderpin.setSelected(false);
					textview_yaotip.setSelected(false);
					textview_thingtip.setSelected(false);
					textview_yaotipclose.setSelected(false);
					textview_baoan.setSelected(false);
					textview_age.setSelected(false);
					
					textview_sos.setTextColor(getResources().getColor(R.color.textColor));
					textview_qin.setTextColor(getResources().getColor(R.color.textColor));
					textview_mai.setTextColor(getResources().getColor(R.color.white));
					textview_maipin.setTextColor(getResources().getColor(R.color.textColor));
					textview_maitip.setTextColor(getResources().getColor(R.color.textColor));
					textview_orderpin.setTextColor(getResources().getColor(R.color.textColor));
					textview_yaotip.setTextColor(getResources().getColor(R.color.textColor));
					textview_thingtip.setTextColor(getResources().getColor(R.color.textColor));
					textview_yaotipclose.setTextColor(getResources().getColor(R.color.textColor));
					textview_baoan.setTextColor(getResources().getColor(R.color.textColor));
					textview_age.setTextColor(getResources().getColor(R.color.textColor));
					setFlag = 3;
				} 
			break;
		case R.id.textview_maipin:
			if(!textview_maipin.isSelected()){
				edittext_et1.setVisibility(View.VISIBLE);
				textview_tipdesc1.setVisibility(View.VISIBLE);
				edittext_et1.setText("");
				textview_tipdesc.setText(getResources().getString(R.string.maiboran));
				textview_tipdesc1.setText(getResources().getString(R.string.maiboright));
				textview_sos.setSelected(false);
				textview_qin.setSelected(false);
				textview_mai.setSelected(false);
				textview_maipin.setSelected(true);
				textview_maitip.setSelected(false);
				textview_orderpin.setSelected(false);
				textview_yaotip.setSelected(false);
				textview_thingtip.setSelected(false);
				textview_yaotipclose.setSelected(false);
				textview_baoan.setSelected(false);
				textview_age.setSelected(false);
				textview_sos.setTextColor(getResources().getColor(R.color.textColor));
				textview_qin.setTextColor(getResources().getColor(R.color.textColor));
				textview_mai.setTextColor(getResources().getColor(R.color.textColor));
				textview_maipin.setTextColor(getResources().getColor(R.color.white));
				textview_maitip.setTextColor(getResources().getColor(R.color.textColor));
				textview_orderpin.setTextColor(getResources().getColor(R.color.textColor));
				textview_yaotip.setTextColor(getResources().getColor(R.color.textColor));
				textview_thingtip.setTextColor(getResources().getColor(R.color.textColor));
				textview_yaotipclose.setTextColor(getResources().getColor(R.color.textColor));
				textview_baoan.setTextColor(getResources().getColor(R.color.textColor));
				textview_age.setTextColor(getResources().getColor(R.color.textColor));
				// Stored as 4, which submitBt1 maps to "T48" with the field name "minute".
				setFlag = 4;
			}	
			break;
		case R.id.textview_maitip:
			if(!textview_maitip.isSelected()){
				edittext_et1.setVisibility(View.VISIBLE);
				textview_tipdesc1.setVisibility(View.VISIBLE);
				edittext_et1.setText("");
				textview_sos.setSelected(false);
				textview_qin.setSelected(false);
				textview_mai.setSelected(false);
				textview_maipin.setSelected(false);
				textview_maitip.setSelected(true);
				textview_orderpin.setSelected(false);
				textview_yaotip.setSelected(false);
				textview_thingtip.setSelected(false);
				textview_yaotipclose.setSelected(false);
				textview_baoan.setSelected(false);
				textview_age.setSelected(false);
				textview_sos.setTextColor(getResources().getColor(R.color.textColor));
				textview_qin.setTextColor(getResources().getColor(R.color.textColor));
				textview_mai.setTextColor(getResources().getColor(R.color.textColor));
				textview_maipin.setTextColor(getResources().getColor(R.color.textColor));
				textview_maitip.setTextColor(getResources().getColor(R.color.white));
				textview_orderpin.setTextColor(getResources().getColor(R.color.textColor));
				textview_yaotip.setTextColor(getResources().getColor(R.color.textColor));
				textview_thingtip.setTextColor(getResources().getColor(R.color.textColor));
				textview_yaotipclose.setTextColor(getResources().getColor(R.color.textColor));
				textview_baoan.setTextColor(getResources().getColor(R.color.textColor));
				textview_age.setTextColor(getResources().getColor(R.color.textColor));
				setFlag = 5;
			}
			break;
		case R.id.textview_orderpin:
			if(!textview_orderpin.isSelected()){
				edittext_et1.setVisibility(View.VISIBLE);
				textview_tipdesc1.setVisibility(View.VISIBLE);
				edittext_et1.setText("");
				textview_tipdesc.setText(getResources().getString(R.string.xuyang1));
				textview_tipdesc1.setText(getResources().getString(R.string.orderPinRight));
				textview_sos.setSelected(false);
				textview_qin.setSelected(false);
				textview_mai.setSelected(false);
				textview_maipin.setSelected(false);
				textview_maitip.setSelected(false);
				textview_orderpin.setSelected(true);
				textview_yaotip.setSelected(false);
				textview_thingtip.setSelected(false);
				textview_yaotipclose.setSelected(false);
				textview_baoan.setSelected(false);
				textview_age.setSelected(false);
				textview_sos.setTextColor(getResources().getColor(R.color.textColor));
				textview_qin.setTextColor(getResources().getColor(R.color.textColor));
				textview_mai.setTextColor(getResources().getColor(R.color.textColor));
				textview_maipin.setTextColor(getResources().getColor(R.color.textColor));
				textview_maitip.setTextColor(getResources().getColor(R.color.textColor));
				textview_orderpin.setTextColor(getResources().getColor(R.color.white));
				textview_yaotip.setTextColor(getResources().getColor(R.color.textColor));
				textview_thingtip.setTextColor(getResources().getColor(R.color.textColor));
				textview_yaotipclose.setTextColor(getResources().getColor(R.color.textColor));
				textview_baoan.setTextColor(getResources().getColor(R.color.textColor));
				textview_age.setTextColor(getResources().getColor(R.color.textColor));
				// Stored as 6, which submitBt1 maps to "T49". This shares the field name "minute"
				// with flag 4, so only the command code tells the two apart.
				setFlag = 6;
			}
			break;
		case R.id.textview_yaotip:
			if(!textview_yaotip.isSelected()){
				edittext_et1.setVisibility(View.VISIBLE);
				textview_tipdesc1.setVisibility(View.VISIBLE);
				edittext_et1.setText("");
				textview_tipdesc.setText(getResources().getString(R.string.xuetang1));
				textview_tipdesc1.setText(getResources().getString(R.string.xuetangRight));
				textview_sos.setSelected(false);
				textview_qin.setSelected(false);
				textview_mai.setSelected(false);
				textview_maipin.setSelected(false);
				textview_maitip.setSelected(false);
				textview_orderpin.setSelected(false);
				textview_yaotip.setSelected(true);
				textview_thingtip.setSelected(false);
				textview_yaotipclose.setSelected(false);
				textview_baoan.setSelected(false);
				textview_age.setSelected(false);
				textview_sos.setTextColor(getResources().getColor(R.color.textColor));
				textview_qin.setTextColor(getResources().getColor(R.color.textColor));
				textview_mai.setTextColor(getResources().getColor(R.color.textColor));
				textview_maipin.setTextColor(getResources().getColor(R.color.textColor));
				textview_maitip.setTextColor(getResources().getColor(R.color.textColor));
				textview_orderpin.setTextColor(getResources().getColor(R.color.textColor));
				textview_yaotip.setTextColor(getResources().getColor(R.color.white));
				textview_thingtip.setTextColor(getResources().getColor(R.color.textColor));
				textview_yaotipclose.setTextColor(getResources().getColor(R.color.textColor));
				textview_baoan.setTextColor(getResources().getColor(R.color.textColor));
				textview_age.setTextColor(getResources().getColor(R.color.textColor));
				// Stored as 7, which submitBt1 maps to "T50" with the field name "time".
				setFlag = 7;
			}
			break;
		case R.id.textview_thingtip:
			if(!textview_thingtip.isSelected()){
				edittext_et1.setVisibility(View.VISIBLE);
				textview_tipdesc1.setVisibility(View.VISIBLE);
				edittext_et1.setText("");
				textview_tipdesc.setText(getResources().getString(R.string.thingtip1));
				textview_tipdesc1.setText(getResources().getString(R.string.thingtipRight));
				textview_sos.setSelected(false);
				textview_qin.setSelected(false);
				textview_mai.setSelected(false);
				textview_maipin.setSelected(false);
				textview_maitip.setSelected(false);
				textview_orderpin.setSelected(false);
				textview_yaotip.setSelected(false);
				textview_thingtip.setSelected(true);
				textview_yaotipclose.setSelected(false);
				textview_baoan.setSelected(false);
				textview_age.setSelected(false);
				
				textview_sos.setTextColor(getResources().getColor(R.color.textColor));
				textview_qin.setTextColor(getResources().getColor(R.color.textColor));
				textview_mai.setTextColor(getResources().getColor(R.color.textColor));
				textview_maipin.setTextColor(getResources().getColor(R.color.textColor));
				textview_maitip.setTextColor(getResources().getColor(R.color.textColor));
				textview_orderpin.setTextColor(getResources().getColor(R.color.textColor));
				textview_yaotip.setTextColor(getResources().getColor(R.color.textColor));
				textview_thingtip.setTextColor(getResources().getColor(R.color.white));
				textview_yaotipclose.setTextColor(getResources().getColor(R.color.textColor));
				textview_baoan.setTextColor(getResources().getColor(R.color.textColor));
				textview_age.setTextColor(getResources().getColor(R.color.textColor));
				// Stored as 8, which submitBt1 maps to "T52". This shares the field name "time"
				// with flag 7.
				setFlag = 8;
			}
			break;
		case R.id.textview_yaotipclose:
			if(!textview_yaotipclose.isSelected()){
				// This tab hides the input and its hint. Its command is sent through
				// sendQuestWithoutValue, which sends no typed value.
				edittext_et1.setVisibility(View.GONE);
				textview_tipdesc.setText(getResources().getString(R.string.yaotipclose1));
				textview_tipdesc1.setVisibility(View.GONE);
				textview_sos.setSelected(false);
				textview_qin.setSelected(false);
				textview_mai.setSelected(false);
				textview_maipin.setSelected(false);
				textview_maitip.setSelected(false);
				textview_orderpin.setSelected(false);
				textview_yaotip.setSelected(false);
				textview_thingtip.setSelected(false);
				textview_yaotipclose.setSelected(true);
				textview_baoan.setSelected(false);
				textview_age.setSelected(false);
				
				textview_sos.setTextColor(getResources().getColor(R.color.textColor));
				textview_qin.setTextColor(getResources().getColor(R.color.textColor));
				textview_mai.setTextColor(getResources().getColor(R.color.textColor));
				textview_maipin.setTextColor(getResources().getColor(R.color.textColor));
				textview_maitip.setTextColor(getResources().getColor(R.color.textColor));
				textview_orderpin.setTextColor(getResources().getColor(R.color.textColor));
				textview_yaotip.setTextColor(getResources().getColor(R.color.textColor));
				textview_thingtip.setTextColor(getResources().getColor(R.color.textColor));
				textview_yaotipclose.setTextColor(getResources().getColor(R.color.white));
				textview_baoan.setTextColor(getResources().getColor(R.color.textColor));
				textview_age.setTextColor(getResources().getColor(R.color.textColor));
				// Stored as 9, the only flag that submitBt1 sends through sendQuestWithoutValue.
				setFlag = 9;
			}
			break;

		case R.id.textview_baoan:
			if(!textview_baoan.isSelected()){
				edittext_et1.setVisibility(View.VISIBLE);
				textview_tipdesc1.setVisibility(View.VISIBLE);
				edittext_et1.setText("");
				textview_tipdesc.setText(getResources().getString(R.string.baoan1));
				textview_tipdesc1.setText(getResources().getString(R.string.baoanRight));
				textview_sos.setSelected(false);
				textview_qin.setSelected(false);
				textview_mai.setSelected(false);
				textview_maipin.setSelected(false);
				textview_maitip.setSelected(false);
				textview_orderpin.setSelected(false);
				textview_yaotip.setSelected(false);
				textview_thingtip.setSelected(false);
				textview_yaotipclose.setSelected(false);
				textview_baoan.setSelected(true);
				textview_age.setSelected(false);
				
				textview_sos.setTextColor(getResources().getColor(R.color.textColor));
				textview_qin.setTextColor(getResources().getColor(R.color.textColor));
				textview_mai.setTextColor(getResources().getColor(R.color.textColor));
				textview_maipin.setTextColor(getResources().getColor(R.color.textColor));
				textview_maitip.setTextColor(getResources().getColor(R.color.textColor));
				textview_orderpin.setTextColor(getResources().getColor(R.color.textColor));
				textview_yaotip.setTextColor(getResources().getColor(R.color.textColor));
				textview_thingtip.setTextColor(getResources().getColor(R.color.textColor));
				textview_yaotipclose.setTextColor(getResources().getColor(R.color.textColor));
				textview_baoan.setTextColor(getResources().getColor(R.color.white));
				textview_age.setTextColor(getResources().getColor(R.color.textColor));
				// Stored as 10, which submitBt1 maps to "T46" with the field name "safesms".
				setFlag = 10;
			}
			break;
		case R.id.textview_age:
			if(!textview_age.isSelected()){
				edittext_et1.setText("");
				textview_sos.setSelected(false);
				textview_qin.setSelected(false);
				textview_mai.setSelected(false);
				textview_maipin.setSelected(false);
				textview_maitip.setSelected(false);
				textview_orderpin.setSelected(false);
				textview_yaotip.setSelected(false);
				textview_thingtip.setSelected(false);
				textview_yaotipclose.setSelected(false);
				textview_baoan.setSelected(false);
				textview_age.setSelected(true);
				
				textview_sos.setTextColor(getResources().getColor(R.color.textColor));
				textview_qin.setTextColor(getResources().getColor(R.color.textColor));
				textview_mai.setTextColor(getResources().getColor(R.color.textColor));
				textview_maipin.setTextColor(getResources().getColor(R.color.textColor));
				textview_maitip.setTextColor(getResources().getColor(R.color.textColor));
				textview_orderpin.setTextColor(getResources().getColor(R.color.textColor));
				textview_yaotip.setTextColor(getResources().getColor(R.color.textColor));
				textview_thingtip.setTextColor(getResources().getColor(R.color.textColor));
				textview_yaotipclose.setTextColor(getResources().getColor(R.color.textColor));
				textview_baoan.setTextColor(getResources().getColor(R.color.textColor));
				textview_age.setTextColor(getResources().getColor(R.color.white));
				// Stored as 11, the last of the tab numbers in declaration order.
				setFlag = 11;
			}
			
			break;
		case R.id.submitBt:
			// The same care uid guard as sendQuest. When the uid is empty there is no dialog and
			// no request, and the tap has no visible effect.
			if(!TextUtils.isEmpty((String)SharedPreferencesUtil.getData(context,"careuid", "uid")))
			{
				if(pd!=null)pd.dismiss();pd = new MyProgressDialog(context);pd.show();
				
				
				// NetRunnable calls pressSet with only the device id and the uid, so neither the
				// selected tab nor the typed text is part of this request.
				new Thread(new NetRunnable(this)).start();
			}
			break;
		case R.id.submitBt1:
			// Maps the selected tab to a command code and the field name sent with the value. For
			// example, setFlag 7 sends "T50" with the field name "time" and the current text of
			// edittext_et1.
			switch (setFlag) {
			case 1:
				sendQuest("T44", "sos");
				break;
			case 2:
				sendQuest("T45", "call");
				break;
			case 4:
				sendQuest("T48", "minute");
				break;
			case 6:
				sendQuest("T49", "minute");
				break;
			case 7:
				sendQuest("T50", "time");
				break;
			case 8:
				sendQuest("T52", "time");
				break;
			case 9:
				sendQuestWithoutValue("T51");
				break;
			case 10:
				sendQuest("T46", "safesms");
				break;
			default:
				break;
			}
			break;
		// The exit text, the title bar and textView_zhongbiao all close the screen the same way,
		// with a plain finish().
		case R.id.textView_title_exit:
			finish();
			break;
		case R.id.relayout_title:
			finish();
			break;
		case R.id.textView_zhongbiao:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Created during field initialisation, on the thread that builds the activity, so it uses that
	 * thread's Looper. Its messages and posted runnables run on the main thread, which is how the
	 * workers reach the dialog.
	 */
	Handler handler = new DismissHandler(this);
	/**
	 * This one runnable is posted on every failure path: a reply that is not 1, or a null reply
	 * from WebServices.
	 */
	Runnable UIRunnable = new DismissRunnable(this);
	
	//收到成功消息后关闭进度框
	static class DismissHandler extends Handler {
		/**
		 * Holds the activity so that handleMessage can reach its pd field.
		 */
		final SetActivity activity;
		
		DismissHandler(SetActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1, which the workers send after a successful reply, dismisses the
			// dialog; any other code changes nothing.
			switch (msg.what) {
			case 1:
				if(activity.pd!=null)activity.pd.dismiss();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
	
	/**
	 * Posted for setFail and netError. It has the same effect as message 1, but it comes through
	 * post instead of sendMessage.
	 */
	static class DismissRunnable implements Runnable {
		final SetActivity activity;
		
		DismissRunnable(SetActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void run() {
			// Runs on the main thread and reads pd at that moment, so it dismisses whichever
			// dialog is current when it runs, not the one shown when the request began.
			if(activity.pd!=null)activity.pd.dismiss();
		}
	}
	
	/**
	 * Worker for submitBt, run on its own thread. It reads the stored device id and care uid,
	 * calls pressSet and decides from the reply which of three strings to store in mToaskName.
	 */
	static class NetRunnable implements Runnable {
		final SetActivity activity;
		
		NetRunnable(SetActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void run() {
			// The two preference reads happen on this worker thread through activity.context, not
			// at click time, so a uid changed in the meantime would be the one sent.
			String result = WebServices.pressSet((String)SharedPreferencesUtil.getData(activity.context,"careEdid", "did"),
					(String)SharedPreferencesUtil.getData(activity.context,"careuid", "uid"), activity.context);
			// A null return from WebServices is treated as a network error, which is a different
			// message from a reply that arrives but is not a success.
			if(result!=null){
				try {
					// Only a "result" equal to 1 counts as success. For example, {"result":0}
					// takes the setFail branch, and a reply without a "result" key throws
					// JSONException into the catch below.
					if(new JSONObject(result).getInt("result")==1){
						activity.mToaskName = activity.getResources().getString(R.string.setSuccess);
						// The what value 1 is the only code DismissHandler acts on, so it must
						// match the case in handleMessage.
						Message msg = new Message();
						msg.what = 1;
						// mToaskName is assigned before the message is queued, so code that runs
						// on the main thread after the message sees the new text.
						activity.handler.sendMessage(msg);
					}else{
						activity.mToaskName = activity.getResources().getString(R.string.setFail);
						activity.handler.post(activity.UIRunnable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				// getResources is called from this worker thread here only to read a string,
				// before handing control back through the handler.
				activity.mToaskName = activity.getResources().getString(R.string.netError);
				activity.handler.post(activity.UIRunnable);
			}
		}
	}
	
	/**
	 * Worker for sendQuest: the same result handling as NetRunnable, but calling pressSetValue with a
	 * command code, type name and value.
	 */
	static class SetNetRunnable implements Runnable {
		/**
		 * The activity reference is kept for the handler, the shared fields and the context that
		 * the preferences need.
		 */
		final SetActivity activity;
		/**
		 * The command code that submitBt1 chose, such as "T44".
		 */
		private String type;
		/**
		 * The field name sent with the value, such as "sos", "call", "minute", "time" or
		 * "safesms".
		 */
		private String typename;
		/**
		 * The text copied from edittext_et1 on the UI thread when sendQuest was called.
		 */
		private String typevalue;
		
		/**
		 * Takes its arguments in the same order sendQuest passes them: code, setType, then the
		 * copied text.
		 */
		public SetNetRunnable(SetActivity activity, String type, String typename, String typevalue) {
			this.activity = activity;
			this.type = type;
			this.typename = typename;
			this.typevalue = typevalue;
		}
		
		@Override
		public void run() {
			// Sends the device id and uid from preferences together with the command code, field
			// name and value, in that order, to pressSetValue.
			String result = WebServices.pressSetValue((String)SharedPreferencesUtil.getData(activity.context,"careEdid", "did"),
					(String)SharedPreferencesUtil.getData(activity.context,"careuid", "uid"), type, typename, typevalue,
					activity.context);
			// The reply handling is the same as in NetRunnable: null means a network error, a
			// result of 1 means success and anything else means failure.
			if(result!=null){
				try {
					if(new JSONObject(result).getInt("result")==1){
						activity.mToaskName = activity.getResources().getString(R.string.setSuccess);
						Message msg = new Message();
						msg.what = 1;
						activity.handler.sendMessage(msg);
					}else{
						activity.mToaskName = activity.getResources().getString(R.string.setFail);
						activity.handler.post(activity.UIRunnable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				activity.mToaskName = activity.getResources().getString(R.string.netError);
				activity.handler.post(activity.UIRunnable);
			}
		}
	}
	
	/**
	 * Worker for sendQuestWithoutValue: like SetNetRunnable but calls pressSetCommand with only the
	 * command code.
	 */
	static class SetNetRunnableWithoutValue implements Runnable {
		/**
		 * Holds the activity for the same reasons as in SetNetRunnable, but with no name or value
		 * fields, because only the command code is sent.
		 */
		final SetActivity activity;
		/**
		 * The command code, which is "T51" when called from the submitBt1 switch.
		 */
		private String type;
		
		public SetNetRunnableWithoutValue(SetActivity activity, String type) {
			this.activity = activity;
			this.type = type;
		}
		
		@Override
		public void run() {
			// pressSetCommand gets the device id, the uid and the command code, and nothing from
			// the input field.
			String result = WebServices.pressSetCommand((String)SharedPreferencesUtil.getData(activity.context,"careEdid", "did"),
					(String)SharedPreferencesUtil.getData(activity.context,"careuid", "uid"), type, activity.context);
			// Same three outcomes as the other workers. A successful result of 1 dismisses the
			// dialog through message 1, and the failure paths post UIRunnable.
			if(result!=null){
				try {
					if(new JSONObject(result).getInt("result")==1){
						activity.mToaskName = activity.getResources().getString(R.string.setSuccess);
						Message msg = new Message();
						msg.what = 1;
						activity.handler.sendMessage(msg);
					}else{
						activity.mToaskName = activity.getResources().getString(R.string.setFail);
						activity.handler.post(activity.UIRunnable);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				activity.mToaskName = activity.getResources().getString(R.string.netError);
				activity.handler.post(activity.UIRunnable);
			}
		}
	}
	
}

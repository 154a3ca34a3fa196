/*
 * Lists help questions taken from the string array R.array.problem. The adapter starts empty, is
 * attached to the ListView and gets the click listener, and then initListView fills it. Tapping a
 * row opens QuestionDisplayActivity with the row position as "from" and the question text as
 * "title", so row order must match the body texts that QuestionDisplayActivity picks by position.
 */
package com.galsanix.wealthdoctor.fragment.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

public class UserQuestionActivity extends Activity implements OnClickListener{

	private TextView textView_title;
	private TextView textView_title_exit;
	private TextView medical_titletv,medical_tv1, medical_tv2,medical_tv3, medical_tv4;
	UserQuestionAdapter adapter ;
	
	private ListView listview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_question_activity);
		
		textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
		textView_title_exit.setVisibility(View.VISIBLE);
		textView_title_exit.setOnClickListener(this);
		textView_title = (TextView)findViewById(R.id.textView_title);
		textView_title.setText(R.string.userquestion);

		listview = (ListView)findViewById(R.id.listView);
		// The activity is passed twice: once as the outer instance the adapter needs to create
		// ViewHolder, and once as the Context. Passing null makes the adapter start with its own
		// empty list.
		adapter = new UserQuestionAdapter(UserQuestionActivity.this,this,R.layout.medical_question_item, null);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intentquesiton = new Intent(UserQuestionActivity.this,QuestionDisplayActivity.class);
				// The array is read again here; since the list was filled from the same array in
				// order, position 2 gives problem[2] and, as "from" 2, the body
				// doctor_from_ui_baby2.
				String[] problem = getResources().getStringArray(R.array.problem);
				intentquesiton.putExtra("from", position);
				intentquesiton.putExtra("title", problem[position]);
				startActivity(intentquesiton);
			}
		}); 
        
        // Filling runs after setAdapter, so the list only updates because initListView calls
        // notifyDataSetChanged itself.
        initListView();
	}
	
	public void initListView(){
		String[] problem = getResources().getStringArray(R.array.problem);
        for(int i = 0 ; i < problem.length; i++){
        	adapter.add(problem[i]);
        }
        // Needed because the adapter's add does not notify the ListView of new rows.
        adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textView_title_exit:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * An inner, non-static class, so the adapter must create it through an activity instance.
	 */
	class ViewHolder {
		ImageView icon;
		TextView txt_introduct;
	}

}

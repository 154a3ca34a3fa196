/*
 * Shows the top-level list of symptom categories and starts the question flow for the chosen one.
 * onCreate finds the title views and builds FindDiseaseAdapter with an empty list, then fills it
 * from the diseases string array. The adapter must exist before initdata runs, because initdata
 * adds rows through it. A tap on row 0 or 1 starts FindDiseaseItemStartDescActivity1 for a result
 * under FINISHACTIVITY. A returned code of 201 closes this screen as well.
 */
package com.galsanix.wealthdoctor.disease;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;

import java.util.ArrayList;
import java.util.List;

public class FindDiseaseActivity extends Activity implements OnClickListener {

    /**
     * Request code the flow's screens use when starting the next one. onActivityResult here and in
     * FindDiseaseItemDescActivity1 only reacts to results tagged with it.
     */
    public final static int FINISHACTIVITY = 211;

    private FindDiseaseAdapter adapter;
    Context context;
    private List<String> listStr = new ArrayList<String>();
    private TextView textView_title_exit, textView_title;

    private ListView listView;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finddisease);
        context = this;
        textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
        textView_title_exit.setVisibility(View.VISIBLE);
        textView_title_exit.setOnClickListener(this);
        textView_title = (TextView) findViewById(R.id.textView_title);
        textView_title.setText(R.string.title_finddisease);

        listView = (ListView) findViewById(R.id.listView1);
        initListView();
        initdata();
    }

    private void initListView() {
        // Passing null makes the adapter create its own empty list; the rows arrive later through
        // initdata.
        adapter = new FindDiseaseAdapter(this, context, R.layout.item_finddisease, null);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick( AdapterView<?> adapterView, View view, int position, long id ) {
                Intent intent = null;
                // Row 0 starts the "sleep" flow and row 1 the "shoushang" flow at their first
                // question, whose answer picks the branch of FindDiseaseItemDescActivity1. The
                // "type" extra decides which branch the next screen follows.
                if (position == 0) {
                    intent = new Intent(context, FindDiseaseItemStartDescActivity1.class);
                    intent.putExtra("position", position);
                    intent.putExtra("type", "sleep");
                } else if (position == 1) {
                    intent = new Intent(context, FindDiseaseItemStartDescActivity1.class);
                    intent.putExtra("position", position);
                    intent.putExtra("type", "shoushang");
                }
                // Started for a result so that the 201 code handled in onActivityResult can close
                // this list.
                startActivityForResult(intent, FINISHACTIVITY);

            }
        });
    }

    public void initdata() {
        // Each entry becomes one row. The row's index, not its text, decides both the icon in
        // FindDiseaseAdapter and the flow started on tap, so the array order must match rows 0 and
        // 1 there.
        String[] diseases = this.getResources().getStringArray(R.array.diseases);
        for (int i = 0; i < diseases.length; i++) {
            adapter.add("" + diseases[i]);
        }
        // The adapter's add only appends to its list and does not refresh the ListView, so this
        // call is what makes the rows appear.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
        case R.id.textView_title_exit:
            this.finish();
            break;
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        switch ( requestCode ) {
        case FINISHACTIVITY:
            // 201 is the code FindDiseaseDealAdviserActivity sets when its next button is pressed,
            // and FindDiseaseItemDescActivity1 forwards it. Any other result, such as a plain back
            // or exit, keeps this list open.
            if (resultCode == 201) {
                this.finish();
            }
            break;
        }
    }

    /** Row views of the category list; FindDiseaseAdapter makes it with activity.new ViewHolder(). */
    class ViewHolder {
        RelativeLayout relative1;
        ImageView imageView1;
        TextView textView_txt;
        TextView textView2;
    }
}

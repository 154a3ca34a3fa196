/*
 * Asks one multiple-choice question of the symptom flow and routes to the next screen from the
 * chosen answer. onCreate reads the type and clickposition extras. initListView uses them to pick
 * the title, the question text and the answer array, and records in nexttype which question was
 * shown. The answers become DiseaseItemInfo rows with a chosen flag kept in step by the item click
 * handler, while clickposition holds the chosen index. The next button starts
 * FindDiseaseItemDescActivity2 or FindDiseaseDealAdviserActivity for a result, and a 201 result is
 * passed upward before this screen closes.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.DiseaseItemInfo;

import java.util.ArrayList;
import java.util.List;

public class FindDiseaseItemDescActivity1 extends Activity implements
        OnClickListener {

    FindDiseaseItemDescAdapter adapter;

    private ListView listView;

    /**
     * Backing list shared with the adapter. The click handler changes its chosen flags in place
     * and then refreshes the adapter.
     */
    List<DiseaseItemInfo> listStr = new ArrayList<DiseaseItemInfo>();

    private TextView textView1, textView_title_exit, textView_title;

    private Button bnt_next;

    /**
     * Answer index picked on the previous screen, read from the clickposition extra; it selects
     * which question this screen asks. Bundle.getInt gives 0 when the extra is absent.
     */
    private int position;

    private Context context;

    private String type;

    /**
     * Index of the answer currently selected here. It is set to 0 while the list is built, so
     * pressing next straight away uses the first answer.
     */
    int clickposition;
    /**
     * Which question was shown. initListView sets it, and onClick reads it to choose the next
     * screen and forwards it as the nexttype extra.
     */
    private String nexttype;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finddisease_desc1);
        context = this;
        Bundle bundle = getIntent().getExtras();
        position = bundle.getInt("clickposition");
        type = bundle.getString("type");
        textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
        textView_title_exit.setVisibility(View.VISIBLE);
        textView_title_exit.setOnClickListener(this);
        textView_title = (TextView) findViewById(R.id.textView_title);
        textView1 = (TextView) findViewById(R.id.textView1);
        bnt_next = (Button) findViewById(R.id.bnt_next);
        bnt_next.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView1);
        initListView();
    }

    private void initListView() {
        String[] items = null;
        String text;
        // For sleep, only positions 0 and 1 choose a question. For any other type, 0 is the injury
        // question and every other value is the no-injury one.
        if (type.equals("sleep")) {
            text = getResources().getString(R.string.sleep_han);
            textView_title.setText(text);
            if (position == 0) {// 睡眠困难
                nexttype = "nosleep";
                items = this.getResources().getStringArray(
                        R.array.diseases_sleep_nosleep);
                text = getResources().getString(R.string.sleep_sleep_title);
                textView1.setText(text);
            } else if (position == 1) {// 轻易睡着
                nexttype = "easysleep";
                items = this.getResources().getStringArray(
                        R.array.diseases_sleep_easysleep);
                text = getResources().getString(R.string.sleep_noeasysleep_title);
                textView1.setText(text);
            }
        } else {
            text = getResources().getString(R.string.shoushang_han);
            textView_title.setText(text);
            if (position == 0) {// 手术或外伤
                nexttype = "shoushang";
                items = this.getResources().getStringArray(
                        R.array.diseases_shoushang_shoushang);
                text = getResources().getString(
                        R.string.shoushang_shoushang_title);
                textView1.setText(text);
            } else {// 无手术或外伤
                nexttype = "noshoushang";
                items = this.getResources().getStringArray(
                        R.array.diseases_shoushang_noshoushang);
                text = getResources().getString(
                        R.string.shoushang_noshoushang_title);
                textView1.setText(text);
            }
        }
        // Only the first row starts chosen, matching the initial clickposition of 0.
        for (int i = 0; i < items.length; i++) {
            DiseaseItemInfo diseaseInfo = new DiseaseItemInfo();
            diseaseInfo.setDisease(items[i]);
            if (i == 0) {
                clickposition = 0;
                diseaseInfo.setIschoose(true);
            } else {
                diseaseInfo.setIschoose(false);
            }
            listStr.add(diseaseInfo);
        }
        adapter = new FindDiseaseItemDescAdapter(FindDiseaseItemDescActivity1.this, context,
                R.layout.item_finddisease_desc, listStr);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick( AdapterView<?> parent, View view, int posi,
                    long id ) {

                DiseaseItemInfo item = (DiseaseItemInfo) parent
                        .getItemAtPosition(posi);
                if (item != null) {
                    // Rows are matched by their disease text below, so if two answers had the same
                    // text both would show as chosen.
                    clickposition = posi;
                    item.setIschoose(true);
                    adapter.notifyDataSetChanged();

                    // Clears every other row's flag so only one check mark shows; the clicked
                    // item's flag is set again inside the loop.
                    for (int i = 0; i < listStr.size(); i++) {
                        if (listStr.get(i).getDisease()
                                .equals(item.getDisease())) {
                            listStr.get(i).setIschoose(true);
                            adapter.notifyDataSetChanged();
                        } else {
                            listStr.get(i).setIschoose(false);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick( View v ) {
        switch ( v.getId() ) {
        case R.id.textView_title_exit:
            this.finish();
            break;
        case R.id.bnt_next:
            System.out.println("type____>" + type + "--->" + nexttype);
            if (type.equals("sleep")) {
                // Both sleep questions open FindDiseaseItemDescActivity2, which receives nexttype
                // to know which follow-up comes next.
                if (nexttype.equals("nosleep")) {
                    Intent intent = new Intent(context,
                            FindDiseaseItemDescActivity2.class);
                    intent.putExtra("nexttype", nexttype);
                    intent.putExtra("type", type);
                    startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
                } else if (nexttype.equals("easysleep")) {
                    // Both answers build the same intent, so for easysleep the chosen answer does
                    // not change the next screen.
                    if (clickposition == 0) {
                        Intent intent = new Intent(context,
                                FindDiseaseItemDescActivity2.class);
                        intent.putExtra("nexttype", nexttype);
                        intent.putExtra("type", type);
                        startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
                    } else {
                        Intent intent = new Intent(context,
                                FindDiseaseItemDescActivity2.class);
                        intent.putExtra("nexttype", nexttype);
                        intent.putExtra("type", type);
                        startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
                    }
                }
            } else {
                // On the injury question the answer goes straight to advice. With answer 2 chosen,
                // clickposition is 2, so advisertype becomes nobothhuodongguanjie and the adviser
                // screen shows possi_adviser with shoushang_adviser_desc3 and desc4.
                if (nexttype.equals("shoushang")) {
                    if (clickposition == 0 || clickposition == 1) {
                        advisertype = "nohuodongguanjie";
                        Intent intent = new Intent(context,
                                FindDiseaseDealAdviserActivity.class);
                        intent.putExtra("advisertype", advisertype);
                        intent.putExtra("type", type);
                        startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
                    } else {
                        advisertype = "nobothhuodongguanjie";
                        Intent intent = new Intent(context,
                                FindDiseaseDealAdviserActivity.class);
                        intent.putExtra("advisertype", advisertype);
                        intent.putExtra("type", type);
                        startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
                    }
                } else if (nexttype.equals("noshoushang")) {
                    // On the no-injury question the answer becomes the next question key:
                    // guanjiefare for answers 0 and 1, noguanjiefare otherwise. It is sent as
                    // nexttype to FindDiseaseItemDescActivity2.
                    if (clickposition == 0 || clickposition == 1) {
                        advisertype = "guanjiefare";
                        Intent intent = new Intent(context,
                                FindDiseaseItemDescActivity2.class);
                        intent.putExtra("nexttype", advisertype);
                        intent.putExtra("type", type);
                        startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
                    } else {
                        advisertype = "noguanjiefare";
                        Intent intent = new Intent(context,
                                FindDiseaseItemDescActivity2.class);
                        intent.putExtra("nexttype", advisertype);
                        intent.putExtra("type", type);
                        startActivityForResult(intent, FindDiseaseActivity.FINISHACTIVITY);
                    }
                }
            }
            break;
        }
    }

    /**
     * Assigned in onClick just before it goes into the intent; no other method reads it.
     */
    private String advisertype;

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
        switch ( requestCode ) {
        case FindDiseaseActivity.FINISHACTIVITY:
            // Setting 201 before finishing passes the close signal to whichever screen started
            // this one, so a chain started with FINISHACTIVITY can close in turn. Other results
            // leave this question showing.
            if (resultCode == 201) {
                Intent intent = new Intent();
                setResult(201, intent);
                this.finish();
            }
            break;
        }
    }

    /** Row views of an answer: its text and check mark (FindDiseaseItemDescAdapter). */
    class ViewHolder {
        TextView textView1;
        ImageView imageView1;
    }
}

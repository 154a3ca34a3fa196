package com.galsanix.wealthdoctor.fragment.controldata;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SelfHelpTestActivity$1 implements AdapterView.OnItemClickListener {

    final SelfHelpTestActivity outer;

    SelfHelpTestActivity$1(final SelfHelpTestActivity activity) {
        super();
        outer = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // Positions 0 to 2 open a screen with request code 102 and then finish this activity.
        // Position 3 only hides the list, matching the textView_title_exit1 click. Other positions
        // do nothing.
        Intent it = new Intent();
        if (i == 0) {
            it.setClass(outer.context, MasterDataActivity.class);
            outer.startActivityForResult(it, 102);
            outer.finish();
        } else if (i == 1) {
            it.setClass(outer.context, BloodPressureActivity.class);
            outer.startActivityForResult(it, 102);
            outer.finish();
        } else if (i == 2) {
            it.setClass(outer.context, SugarActivity.class);
            outer.startActivityForResult(it, 102);
            outer.finish();
        } else if (i == 3) {
            outer.testList.setVisibility(View.GONE);
            outer.textView_title_exit.setVisibility(View.VISIBLE);
            outer.textView_zhongbiao.setVisibility(View.VISIBLE);
            outer.relayout_title.setVisibility(View.VISIBLE);
            outer.relativeLayout_bottom.setVisibility(View.VISIBLE);
        }

    }
}

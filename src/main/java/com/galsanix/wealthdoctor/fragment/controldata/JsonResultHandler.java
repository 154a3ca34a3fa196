/*
 * Turns a successful fetch reply into list rows on the fragment's handler thread. It clears
 * fragment.lists, takes monthrate and then bprate from the nested data object, and pairs them in
 * order with the labels of aboutuser1_textview. Each pair becomes an ImageInfo row in
 * iamgeAdapter, and the list is refreshed once at the end.
 */
package com.galsanix.wealthdoctor.fragment.controldata;

import android.os.Handler;
import android.os.Message;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.entity.ImageInfo;

import org.json.JSONException;
import org.json.JSONObject;

class JsonResultHandler extends Handler {
    final BloodPressureCurrenrFragment fragment;

    JsonResultHandler(BloodPressureCurrenrFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        String strResult = msg.getData().getString("json");
        // Cleared before parsing, so a reply that fails to parse still leaves lists empty or only
        // partly filled.
        if (fragment.lists != null)
            fragment.lists.clear();
        try {
            JSONObject reply = new JSONObject(strResult);
            String strValue = reply.getString("data");
            if (strValue != null) {
                // The data field holds a JSON object written as a string, so it is parsed a second
                // time. If bprate is missing, monthrate is already in lists, but the exception
                // skips the loop and no rows are added.
                JSONObject data = new JSONObject(strValue);
                fragment.lists.add(data.getString("monthrate"));
                fragment.lists.add(data.getString("bprate"));
            }
            String[] values= fragment.careActivity
                    .getResources().getStringArray(
                            R.array.aboutuser1_textview);
            // Example: data {"monthrate":"80","bprate":"75"} adds two rows, (values[0], "80") and
            // (values[1], "75"). The label array must therefore hold at least two strings.
            for (int i = 0; i < fragment.lists.size(); i++) {
                ImageInfo info = new ImageInfo();
                info.setUsername(values[i]);
                info.setTipname(fragment.lists.get(i));
                fragment.iamgeAdapter.add(info);
            }
            fragment.iamgeAdapter.notifyDataSetChanged();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Adds a support-library fragment to an activity in one committed transaction, under a tag that
 * later lookups by tag can use.
 */
package com.galsanix.wealthdoctor.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.galsanix.wealthdoctor.R;

public abstract class MyFragmentManager {

    // Always adds into the fragment_stack container; layoutid is not used.
    public static void addFragment(FragmentActivity fa,int layoutid,Fragment fragment,String tag){
        FragmentTransaction transaction = fa.getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_stack, fragment, tag);
        // commit() schedules the transaction to run later on the main thread. It throws
        // IllegalStateException if the activity has already saved its state.
        transaction.commit();
    }
}

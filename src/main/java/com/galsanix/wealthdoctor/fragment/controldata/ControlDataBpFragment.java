package com.galsanix.wealthdoctor.fragment.controldata;

/**
 * The data centre's blood-pressure chart under the name PassometerFragment's dial click uses; it
 * is BloodPressureFragment.
 */
public class ControlDataBpFragment extends BloodPressureFragment {
}

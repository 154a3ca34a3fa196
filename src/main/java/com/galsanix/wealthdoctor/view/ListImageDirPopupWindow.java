package com.galsanix.wealthdoctor.view;

import android.widget.PopupWindow;

/**
 * The album folder chooser of the photo picker; PhotoActivity only declares a field of this type.
 */
public class ListImageDirPopupWindow extends PopupWindow {
}

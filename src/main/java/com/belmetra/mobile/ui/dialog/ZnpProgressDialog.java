package com.belmetra.mobile.ui.dialog;

import com.belmetra.mobile.ui.ProgressBarDialog;

/**
 * Progress of a booking request: the same dialog as ProgressBarDialog.
 */
public class ZnpProgressDialog extends ProgressBarDialog {
}

// Stand-in for the unserved com.kennyc bottomsheet library: the callbacks of a BottomSheet
// (shown, item picked, dismissed).
package com.kennyc.bottomsheet;

import android.view.MenuItem;

public interface BottomSheetListener {

    void onSheetShown();

    void onSheetItemSelected(MenuItem item);

    /**
     * dismissEvent is BottomSheet.DISMISS_EVENT_MANUAL or BottomSheet.DISMISS_EVENT_ITEM_SELECTED.
     */
    void onSheetDismissed(int dismissEvent);
}

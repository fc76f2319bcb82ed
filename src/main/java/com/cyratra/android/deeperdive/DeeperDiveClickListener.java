/*
 * Routes a view click to one of four static handlers on DeeperDiveBottomSheetDialogFragment. The
 * handler is chosen by the integer action fixed at construction, so one listener class serves
 * several buttons of the same fragment.
 */
package com.cyratra.android.deeperdive;

import android.view.View;

public final class DeeperDiveClickListener implements View.OnClickListener {

    public final int action;
    public final DeeperDiveBottomSheetDialogFragment dialogFragment;

    public DeeperDiveClickListener(DeeperDiveBottomSheetDialogFragment dialogFragment, int action) {
        this.action = action;
        this.dialogFragment = dialogFragment;

    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                DeeperDiveBottomSheetDialogFragment.onCloseButtonClick(this.dialogFragment, view);
                return;
            case 1:
                DeeperDiveBottomSheetDialogFragment.showTooltip(this.dialogFragment, view);
                return;
            case 2:
                DeeperDiveBottomSheetDialogFragment.hideTooltip(this.dialogFragment, view);
                return;
            // Any action other than 0, 1 or 2, including negative values, falls through to
            // openExploreUrl.
            default:
                DeeperDiveBottomSheetDialogFragment.openExploreUrl(this.dialogFragment, view);
        }
    }
}

/*
 * Connects the subtitle search dialog to SubtitleController. A chosen result's URL is passed to
 * the controller's setSubtitle on the UI thread. Load outcomes go back to whichever search dialog
 * the controller currently holds.
 */
package com.draradex.kotlin.feature.play.ui;

import com.draradex.kotlin.debug.R;
import com.draradex.kotlin.feature.play.ui.subtitle.SearchSubtitleDialog;
import com.draradex.kotlin.feature.play.ui.subtitle.SubtitleBean;

import kotlin.Unit;

public final class SearchSubtitleLoader implements SearchSubtitleDialog.SubtitleLoader {
    final SubtitleController controller;

    public SearchSubtitleLoader(SubtitleController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void loadSubtitle(SubtitleBean subtitle) {
        controller.host.postOnUi(() -> {
            String url = subtitle.getUrl();
            // An empty URL is reported through onLoadError instead of reaching setSubtitle, so the
            // dialog still gets a failure result.
            if (url.length() == 0) {
                onLoadError(controller.host.getContext().getString(R.string.subtitle_no_url));
                return Unit.INSTANCE;
            }
            controller.setSubtitle(url);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onLoadError(String message) {
        // The controller clears this field when the dialog is dismissed, so null means no dialog
        // is open and the result is dropped.
        SearchSubtitleDialog dialog = controller.searchSubtitleDialog;
        if (dialog != null) {
            dialog.notifyLoadResult(false, message);
        }
    }

    @Override
    public void onLoadSuccess() {
        SearchSubtitleDialog dialog = controller.searchSubtitleDialog;
        if (dialog != null) {
            dialog.notifyLoadResult(true, null);
        }
    }
}

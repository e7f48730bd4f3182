/*
 * Hosts the SDK's pages in one dialog over the app's current activity. show checks that an
 * activity exists and that the first page accepts its arguments, then commits a Host dialog
 * fragment under TAG. The Host adds the first page through its child fragment manager, where later
 * pages stack. It routes the back key to the top page instead of cancelling the dialog itself.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.union.game.sdk.toolkit.utils.AppContextHolder;
import com.ss.union.game.sdk.toolkit.utils.ResourceHelper;
import com.ss.union.game.sdk.toolkit.utils.log.Logger;

/**
 * Shows a page in a dialog over the activity the app shows now; the page may open more pages
 * in it with navigateTo.
 */
public class FragmentDialog {
    /**
     * LoginManager.closeLogin finds the dialog by this tag.
     */
    public static final String TAG = "FragmentDialog";
    private final Host host = new Host();

    public FragmentDialog(BaseFragment page) {
        host.firstPage = page;
    }

    /**
     * Whether back, or a tap outside, may close the dialog (the page must agree too).
     */
    public FragmentDialog setCancelable(boolean cancelable) {
        // BaseFragment closes a page on back or on an outside tap only when both this setting and
        // the page's own isCancelable agree.
        host.setCancelable(cancelable);
        return this;
    }

    public void show() {
        Activity activity = AppContextHolder.getActivity();
        if (activity == null) {
            Logger.log(TAG, "no activity to show " + host.firstPage.getClass().getSimpleName() + " over");
            return;
        }
        // A refused page is logged, and no dialog appears.
        if (!host.firstPage.parseArguments(host.firstPage.getArguments())) {
            Logger.log(TAG, host.firstPage.getClass().getSimpleName() + " refused its arguments");
            return;
        }
        host.show(activity.getFragmentManager(), TAG);
    }

    /**
     * The dialog window; its pages live in its child fragment manager.
     */
    public static class Host extends DialogFragment {
        private BaseFragment firstPage;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar) {
                @Override
                public void onBackPressed() {
                    // The top page is the one the pages container shows last. Through onBackKey it
                    // decides whether to handle back, go back a page or close.
                    BaseFragment top = (BaseFragment) getChildFragmentManager()
                            .findFragmentById(ResourceHelper.getId("lg_fragment_dialog_pages"));
                    if (top != null) {
                        top.onBackKey();
                    }
                }
            };
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(ResourceHelper.getLayoutId("lg_fragment_dialog"), container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // After recreation, the child fragment manager restores the pages itself and firstPage
            // is not kept, so the page is added only on the first creation.
            if (savedInstanceState == null) {
                getChildFragmentManager().beginTransaction().add(view.getId(), firstPage).commit();
            }
        }
    }
}

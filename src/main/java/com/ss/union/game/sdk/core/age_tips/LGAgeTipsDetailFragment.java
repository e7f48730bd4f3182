package com.ss.union.game.sdk.core.age_tips;

import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;

/**
 * The age tips, opened from the age-tips icon over the page that shows it.
 */
public class LGAgeTipsDetailFragment extends BaseFragment {

    /**
     * Opens over the given page; the back button on lg_age_tips_back returns to it through goBack.
     */
    public static void show(BaseFragment from) {
        from.navigateTo(new LGAgeTipsDetailFragment());
    }

    @Override
    protected String getLayoutName() {
        // The layout is looked up by resource name.
        return "lg_age_tips_detail";
    }

    @Override
    protected void setupListeners() {
        findViewByName("lg_age_tips_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }
}

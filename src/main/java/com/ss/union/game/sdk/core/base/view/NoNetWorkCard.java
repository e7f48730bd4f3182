/*
 * Card view built from a layout looked up by name that shows a no-network state. It finds its
 * retry button in initView, and listenRetryClick attaches a caller's click listener wrapped by
 * antiShake. Each time the card becomes visible it shows a network-error toast, except the first
 * time, so a retry that fails again is signalled. listenRetryClick uses the button found in
 * initView, so it must be called after initView has run.
 */
package com.ss.union.game.sdk.core.base.view;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ss.union.game.sdk.toolkit.utils.ResourceHelper;
import com.ss.union.game.sdk.toolkit.utils.ToastHelper;

@Keep
public class NoNetWorkCard extends CardView {
    private View mBtnRetry;

    private boolean showToast = true;

    private boolean isFirstToast = true;

    public NoNetWorkCard(@NonNull Context context) {
        this(context, null);
    }

    @Override
    public String getLayoutName() {
        return "lg_common_no_network";
    }

    private void toastNetworkError() {
        ToastHelper.getInstance().show(ResourceHelper.getStringId("lg_common_toast_network_error"));
    }

    @Override
    public void initView() {
        super.initView();
        mBtnRetry = findViewById(ResourceHelper.getId("lg_tv_retry"));
    }

    public void listenRetryClick(View.OnClickListener clickListener) {
        mBtnRetry.setOnClickListener(antiShake(clickListener));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only VISIBLE changes count. The first show only clears isFirstToast, and the second and
        // later shows toast; hiding the card in between changes nothing.
        if (visibility == VISIBLE && showToast) {
            if (!isFirstToast) {
                toastNetworkError();
            }
            isFirstToast = false;
        }
    }

    public NoNetWorkCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoNetWorkCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

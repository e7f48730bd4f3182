package com.ss.union.game.sdk.core.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.lib.utils.DebouncedClickListener;
import com.ss.union.game.sdk.toolkit.utils.ResourceHelper;

/**
 * A view that shows the layout getLayoutName names, then runs initView to find its parts.
 */
public abstract class CardView extends FrameLayout {

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutName and initView run inside this constructor, before a subclass's own field
        // initializers, so they must not rely on its fields.
        LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(getLayoutName()), this, true);
        initView();
    }

    public abstract String getLayoutName();

    public void initView() {
    }

    /**
     * Wraps the listener so that repeat taps in quick succession reach it once.
     */
    protected View.OnClickListener antiShake(View.OnClickListener listener) {
        // Each call makes a new wrapper, with its own debounce state.
        return new DebouncedClickListener(listener);
    }
}

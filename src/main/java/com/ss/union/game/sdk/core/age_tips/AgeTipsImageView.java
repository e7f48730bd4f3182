package com.ss.union.game.sdk.core.age_tips;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ss.union.game.sdk.core.base.event.PageStater;

/**
 * The age-tips icon: a badge with the word 适龄 that opens the age tips. Hidden until setup.
 */
public class AgeTipsImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AgeTipsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Shows the icon on the activity's page; scene names the page in the show event (2: login).
     */
    public void setup(Activity activity, int scene) {
        // A missing or finishing activity gets neither the icon nor the show event.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        setVisibility(VISIBLE);
        PageStater.V1.onEvent("age_tips_show", String.valueOf(scene));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text is a third of the view's height; a 60 px tall icon gets 20 px text.
        paint.setTextSize(getHeight() / 3f);
        // Baseline sits half the glyph height (taken as 0.7 of text size) below center: at 60 px
        // tall and 20 px text, y is (60 + 14) / 2 = 37.
        canvas.drawText("适龄", getWidth() / 2f, (getHeight() + paint.getTextSize() * 0.7f) / 2f, paint);
    }
}

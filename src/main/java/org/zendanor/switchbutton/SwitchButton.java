/*
 * Custom on/off switch drawn as a rounded track with a round white thumb. A click toggles checked
 * and redraws, then reports the new state to the listener. setChecked alone redraws without
 * notifying, so code can set the state without triggering the listener. Its default size is 50×28
 * dp.
 */
package org.zendanor.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** On/off switch: a rounded track with a round thumb; a click toggles it. */
public class SwitchButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    private OnSwitchChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * Only performClick and setChecked change this state.
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so onChange receives the new value.
        setChecked(!checked);
        if (listener != null) {
            listener.onChange(checked);
        }
        // Calling super still runs any normal click listener and the accessibility click event.
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 50×28 dp is the preferred size; resolveSize lets an exact or smaller parent size win. At
        // density 2 a wrap_content switch measures 100×56 px.
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // r is half the height, so the track's ends are semicircles and the thumb fits the track's
        // height.
        float w = getWidth(), h = getHeight(), r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(checked ? 0xFF1874FF : 0xFFDDDDDD);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // The thumb centre sits at x = r when off and x = w − r when on, with radius r minus 2 dp.
        // For 100×56 px at density 2, r is 28, the checked thumb is at x = 72, and its radius is
        // 24.
        canvas.drawCircle(checked ? w - r : r, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }

    public interface OnSwitchChangeListener {
        void onChange(boolean isChecked);
    }
}

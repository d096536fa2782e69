/*
 * An ImageSpan that centers its drawable vertically on the text line. getSize reshapes the line's
 * font metrics around the drawable's height and returns its right bound as the width. draw then
 * shifts the canvas so the drawable sits midway between the line's top and bottom. Both methods
 * read the drawable's bounds, so the caller must set them first.
 */
package cn.com.dorrovan.hashspace.core.message.resident;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class MyImageSpan extends ImageSpan {
    public MyImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public MyImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Example: a font height of 40 and a drawable height of 60 give centerY 20 and ascent
            // -40, a 60-pixel line with the drawable raised by a quarter of the font height.
            int centerY = drHeight / 2 - fontHeight / 4;

            fontMetricsInt.ascent = -(drHeight / 2 + fontHeight / 4);
            fontMetricsInt.descent = centerY;

            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = centerY;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // save and restore undo the translation, so text drawn after the span is not shifted.
        canvas.save();
        int transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

}

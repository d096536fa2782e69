/*
 * Replacement span that paints its text run with a horizontal gradient. getSize reports the run's
 * measured width and the paint's font metrics, so layout reserves the same space as plain text.
 * draw then measures the same run again and paints it with a shader spanning exactly that width.
 */
package cn.com.dorrovan.hashspace.utils;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

/**
 * 文字从左到右由 startColor 渐变到 endColor（两个颜色相同时就是纯色）
 */
public class LinearGradientFontSpan2 extends ReplacementSpan {

    private final int mStartColor;
    private final int mEndColor;

    public LinearGradientFontSpan2(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Filling fm with the paint's own metrics keeps the line height as if the text were drawn
        // normally.
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        float width = paint.measureText(text, start, end);
        // 复制一份画笔，不影响同一行其他文字的绘制
        TextPaint gradientPaint = new TextPaint(paint);
        // The gradient runs from x to x + width, so the start color sits at the first glyph and
        // the end color at the last. CLAMP holds the edge colors outside that range.
        gradientPaint.setShader(new LinearGradient(x, 0, x + width, 0,
                mStartColor, mEndColor, Shader.TileMode.CLAMP));
        canvas.drawText(text, start, end, x, y, gradientPaint);
    }
}

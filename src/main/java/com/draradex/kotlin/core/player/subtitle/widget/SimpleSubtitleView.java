package com.draradex.kotlin.core.player.subtitle.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.draradex.kotlin.core.player.MyVideoView;
import com.draradex.kotlin.core.player.subtitle.DefaultSubtitleEngine;
import com.draradex.kotlin.core.player.subtitle.SubtitleEngine;
import com.draradex.kotlin.core.player.subtitle.model.Subtitle;

import java.util.List;

/**
 * The subtitle line over the video. External files are loaded and timed by a
 * {@link DefaultSubtitleEngine}; cues of the player's own (internal) tracks are handed in through
 * {@link #onSubtitleChanged} while {@link #isInternal} is set. The text is drawn with an outline in
 * the "background text" colour under the fill.
 */
public class SimpleSubtitleView extends AppCompatTextView
        implements SubtitleEngine, SubtitleEngine.OnSubtitleChangeListener, SubtitleEngine.OnSubtitlePreparedListener {

    /** True while cues come from the player's own subtitle track rather than from a file. */
    public boolean isInternal;
    /** True once an internal track has delivered a cue. */
    public boolean hasInternal;

    private final DefaultSubtitleEngine engine;
    private int backGroundTextColor = Color.BLACK;

    public SimpleSubtitleView(Context context) {
        this(context, null);
    }

    public SimpleSubtitleView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SimpleSubtitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        engine = new DefaultSubtitleEngine(context);
        engine.setOnSubtitleChangeListener(this);
        engine.setOnSubtitlePreparedListener(this);
    }

    // ===== SubtitleEngine, handed on to the engine =====

    @Override
    public void bindToPlayer(MyVideoView player) {
        engine.bindToPlayer(player);
    }

    @Override
    public void setSubtitlePath(String subtitlePath) {
        // A file replaces whatever the internal track showed.
        isInternal = false;
        setText("");
        engine.setSubtitlePath(subtitlePath);
    }

    @Override
    public void setPlaySubtitleCacheKey(String key) {
        engine.setPlaySubtitleCacheKey(key);
    }

    @Override
    public String getPlaySubtitleCacheKey() {
        return engine.getPlaySubtitleCacheKey();
    }

    @Override
    public void setSubtitleDelay(int milliseconds) {
        engine.setSubtitleDelay(milliseconds);
    }

    @Override
    public void start() {
        engine.start();
    }

    @Override
    public void pause() {
        engine.pause();
    }

    @Override
    public void resume() {
        engine.resume();
    }

    @Override
    public void stop() {
        engine.stop();
    }

    @Override
    public void reset() {
        engine.reset();
        setText("");
    }

    @Override
    public void destroy() {
        engine.destroy();
        setText("");
    }

    @Override
    public void setOnSubtitleLoadListener(SubtitleEngine.OnSubtitleLoadListener listener) {
        engine.setOnSubtitleLoadListener(listener);
    }

    @Override
    public void setOnSubtitlePreparedListener(SubtitleEngine.OnSubtitlePreparedListener listener) {
        // The view itself listens so it can start timing; an outside listener is told as well.
        outsidePreparedListener = listener;
    }

    @Override
    public void setOnSubtitleChangeListener(SubtitleEngine.OnSubtitleChangeListener listener) {
        outsideChangeListener = listener;
    }

    private SubtitleEngine.OnSubtitlePreparedListener outsidePreparedListener;
    private SubtitleEngine.OnSubtitleChangeListener outsideChangeListener;

    /** Forgets the cached subtitle path of the current cache key and the downloaded files. */
    public void clearSubtitleCache() {
        engine.clearCache();
    }

    /** The cached subtitle file or path stored under the given key, or null. */
    public String getCachedSubtitlePath(String cacheKey) {
        return engine.getCachedSubtitlePath(cacheKey);
    }

    // ===== listeners =====

    @Override
    public void onSubtitlePrepared(List<Subtitle> subtitles) {
        engine.start();
        if (outsidePreparedListener != null) {
            outsidePreparedListener.onSubtitlePrepared(subtitles);
        }
    }

    @Override
    public void onSubtitleChanged(Subtitle subtitle) {
        if (isInternal && subtitle != null && subtitle.getContent().length() > 0) {
            hasInternal = true;
        }
        setText(subtitle == null ? "" : toDisplayText(subtitle.getContent()));
        if (outsideChangeListener != null) {
            outsideChangeListener.onSubtitleChanged(subtitle);
        }
    }

    private static String toDisplayText(String content) {
        return content.replace("<br />", "\n").replace("<br/>", "\n").replace("<br>", "\n").trim();
    }

    // ===== drawing =====

    /** Sets the outline colour drawn under the text; 0 (transparent) draws no outline. */
    public void setBackGroundTextColor(int color) {
        if (backGroundTextColor != color) {
            backGroundTextColor = color;
            invalidate();
        }
    }

    public int getBackGroundTextColor() {
        return backGroundTextColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null && Color.alpha(backGroundTextColor) != 0 && getText().length() > 0) {
            TextPaint paint = getPaint();
            Paint.Style style = paint.getStyle();
            int color = paint.getColor();
            float strokeWidth = paint.getStrokeWidth();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(Math.max(2f, getTextSize() / 8f));
            paint.setColor(backGroundTextColor);
            canvas.save();
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + verticalOffset(layout));
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(style);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(color);
        }
        super.onDraw(canvas);
    }

    private int verticalOffset(Layout layout) {
        int box = getMeasuredHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int free = box - layout.getHeight();
        if (free <= 0) {
            return 0;
        }
        int vertical = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        if (vertical == Gravity.BOTTOM) {
            return free;
        }
        if (vertical == Gravity.TOP) {
            return 0;
        }
        return free / 2;
    }
}

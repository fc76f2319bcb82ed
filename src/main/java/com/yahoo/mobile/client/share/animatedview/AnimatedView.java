package com.yahoo.mobile.client.share.animatedview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.yahoo.mobile.client.share.util.StringUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import gif.FrameTicker;
import gif.GifDecoder;
import gif.GifFrame;
import logging.Logger;

/**
 * A View that plays animated Gifs.
 */
public class AnimatedView extends View {

    /*
     * States.
     */

    /**
     * State: nothing to do yet.
     */
    static final int STATE_NONE = 0;

    /**
     * State: the Gif is being decoded; the current bitmap is shown meanwhile.
     */
    static final int STATE_DECODING = 1;

    /**
     * State: we have a Gif that we are animating.
     */
    static final int STATE_GIF = 2;

    /**
     * Sub state: nothing to do yet.
     */
    static final int SUBSTATE_NONE = 0;

    /**
     * Sub state: we have a static frame that just needs to be drawn.
     */
    static final int SUBSTATE_BITMAP_ONCE = 1;

    /**
     * Sub state: we are animating a Gif.
     */
    static final int SUBSTATE_GIF_ANIMATE = 2;

    /**
     * Cache of scaled Bitmap instances, keyed by the cache key and size of the view.
     */
    public static final HashMap<String, SparseArray<Bitmap>> BITMAP_CACHE = new HashMap<String, SparseArray<Bitmap>>();

    /**
     * Cache of decoded Gif frames, keyed by frame index.
     */
    public static final SparseArray<Bitmap> FRAME_CACHE = new SparseArray<Bitmap>();

    /**
     * Decoded Gif frames of this view, keyed by frame index.
     */
    private final SparseArray<Bitmap> mFrameCache = new SparseArray<Bitmap>();

    /**
     * Shared by all instances; decoding tasks run off the UI thread on this pool.
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /*
     * Member variables.
     */

    /**
     * The decoder for the Gif currently being animated.
     */
    public GifDecoder mGifDecoder;

    /**
     * The Bitmap that we're drawing if the Gif is not animating.
     */
    public Bitmap mCurBitmap;

    /**
     * Remember the time we showed the last GifFrame.
     */
    public long mPreviousTimeMillis;

    /**
     * The current GifFrame that we're animating (while we're animating the Gif).
     */
    public int mCurGifFrame;

    /**
     * Resource id of a Gif file to be displayed.
     */
    public int mGifId;

    /**
     * Filename of a Gif file to be displayed. Also serves as the key of the bitmap cache.
     */
    public String mGifFilename;

    /**
     * Frame offset of the decoder when playback (re)started.
     */
    public int mGifDeltaMs;

    /**
     * The last progress value we were asked to scrub to, 0.0 to 1.0.
     */
    public float mProgress;

    /**
     * Only ever translated, once per size change, so offsets accumulate across repeated size
     * changes.
     */
    public final Matrix mTransform = new Matrix();

    // Paint objects are kept so that onDraw does not allocate on every frame.
    public Paint mBitmapPaint = null;
    public Paint mBackgroundPaint = null;
    public Paint mFillPaint = null;

    public Rect mDstClipRect = null;
    public Rect mSrcRect = null;

    /**
     * Alpha value.
     */
    public final int mAlpha = 255;

    /**
     * Color used to fill the padding around the image.
     */
    public final int mDefaultBackgroundColor = Color.argb(255, 255, 0, 0);

    /**
     * The foreground color set by setForegroundColor.
     */
    public int mForegroundColor = -1;

    /**
     * When true, startDecoding switches the decoder to luminance composition.
     */
    public boolean mRenderLum = false;

    /**
     * True if onDraw needs to recalculate the translation of the underlying bitmap.
     */
    public boolean mRecalcForOnLayout = false;

    /**
     * The sub state for the STATE_GIF mode.
     */
    public int mSubState = SUBSTATE_NONE;

    /**
     * The state of the view.
     */
    public int mState = STATE_NONE;

    /**
     * The content width as computed in onSizeChanged.
     */
    public int mOnLayoutWidth = -1;

    /**
     * The content height as computed in onSizeChanged.
     */
    public int mOnLayoutHeight = -1;

    /**
     * True if the animation is playing. False if it's stopped.
     */
    public boolean mIsPlaying = false;

    /**
     * Paint used to tint a static Bitmap.
     */
    public final Paint mStationaryTintPaint = new Paint();

    /**
     * Offset of the bitmap within the view.
     */
    public final Point mOffset = new Point();

    /**
     * Runnable that triggers the next frame to be drawn.
     */
    public final FrameTicker mInvalidateTicker = new FrameTicker(this, 1);

    /**
     * Constructor with just a context and attribute set.
     *
     * @param ctx The context
     * @param attributeSet The attribute set.
     */
    public AnimatedView(final Context ctx, final AttributeSet attributeSet) {
        super(ctx, attributeSet);
        // The Paint built here is discarded straight away.
        new Paint();
    }

    /**
     * Get the input stream for the Gif of the given view.
     */
    public static InputStream openInputStream(AnimatedView animatedView) {
        return animatedView.getInputStream();
    }

    /**
     * Get the input stream for the Gif that we are animating. Helper method.
     *
     * @return The input stream to use to animate the current Gif, or null.
     */
    private InputStream getInputStream() {
        InputStream inputStream = null;
        if (mGifFilename != null) {
            try {
                inputStream = new FileInputStream(mGifFilename);
            } catch (final FileNotFoundException e) {
                if (Logger.logLevel <= android.util.Log.DEBUG) {
                    e.printStackTrace();
                    Logger.d("AnimatedView", "Error while reading the stream");
                }
            }
        }
        // The raw resource is the fallback when no filename is set or the file could not be
        // opened; ids of zero or below are treated as unset.
        if (inputStream == null && mGifId > 0) {
            inputStream = getContext().getResources().openRawResource(mGifId);
        }

        return inputStream;
    }

    /**
     * Set the current bitmap, scaled down to the measured size of the view or taken from the cache.
     */
    private void setBitmap(final Bitmap bitmap) {
        Bitmap bitmapToReturn = bitmap;

        if (null == bitmapToReturn) {
            bitmapToReturn = null;
        } else {
            final int desiredWidth = getMeasuredWidth();
            final int desiredHeight = getMeasuredHeight();

            // Only scale down; a bitmap smaller than the view is kept as it is.
            if ((desiredHeight <= bitmapToReturn.getHeight())
                    && (desiredWidth <= bitmapToReturn.getWidth())) {
                final String bitmapKey = buildCacheKey(desiredWidth, desiredHeight);
                if (!BITMAP_CACHE.containsKey(bitmapKey)) {
                    BITMAP_CACHE.put(bitmapKey, new SparseArray<Bitmap>());
                }
                final SparseArray<Bitmap> bitmaps = BITMAP_CACHE.get(bitmapKey);
                final Bitmap specialBitmap;
                // Index -1 of the per-size array holds a prescaled bitmap; without one, a fresh
                // scaled copy is made each time.
                if ((null == bitmaps) || (bitmaps.size() == 0) || (null == (specialBitmap = bitmaps.get(-1)))) {
                    // Before the first measure pass sizes are zero, and createScaledBitmap would
                    // throw on them.
                    if ((desiredWidth > 0) && (desiredHeight > 0)) {
                        bitmapToReturn = Bitmap.createScaledBitmap(bitmapToReturn, desiredWidth, desiredHeight, true);
                    }
                } else {
                    bitmapToReturn = specialBitmap;
                }
            }
        }

        mCurBitmap = bitmapToReturn;
    }

    public final void startDecoding() {
        if (null != mGifDecoder) {
            mGifDecoder = null;
        }

        mCurGifFrame = 0;
        mGifDeltaMs = 0;
        final GifDecoder decoder = new GifDecoder();
        decoder.composeMode = GifDecoder.ComposeMode.REPLACE;
        // Overwritten below by mForegroundColor; the order means the caller's color always wins.
        decoder.foregroundColor = 0x00FFFFFF;
        decoder.block = new byte[256];
        decoder.blockSize = 0;
        mGifDecoder = decoder;
        if (mRenderLum) {
            decoder.composeMode = GifDecoder.ComposeMode.LUMINANCE;
        }
        decoder.foregroundColor = mForegroundColor;
        // onDraw keeps invalidating while in this state until the ticker moves it on.
        mState = STATE_DECODING;

        EXECUTOR.execute(new FrameTicker(this, 0));
    }

    /**
     * Builds the key of the bitmap cache for the given size. Uses a random id if no filename is set.
     */
    public final String buildCacheKey(final int desiredWidth, final int desiredHeight) {
        // Assigns a random name as a side effect, so a view with no filename gets a unique, stable
        // cache key from then on.
        if (StringUtil.isEmpty(mGifFilename)) {
            mGifFilename = UUID.randomUUID().toString();
        }

        final String bitmapKey = mGifFilename;
        if (StringUtil.isEmpty(bitmapKey)) {
            return null;
        }

        return bitmapKey + "-" + desiredWidth + "x" + desiredHeight;
    }

    /*
     * Helper to advance the animation.
     */
    public final void advanceFrame() {
        if (null != mGifDecoder) {
            final int frameCount = mGifDecoder.frameCount;
            if (0 != frameCount) {
                final int framePointer = mGifDecoder.framePointer;
                // The decoder is moved on only when its pointer is in step with the local frame
                // count, offset by the start position; e.g. with 10 frames, delta 3 and frame 7,
                // pointer 0 advances to 1.
                if (((mGifDeltaMs + mCurGifFrame) % frameCount) == framePointer) {
                    if (frameCount != 0) {
                        mGifDecoder.framePointer = (framePointer + 1) % frameCount;
                    }
                }
                mCurGifFrame += 1;
                // Wraps the local frame index, so 9 becomes 0 with 10 frames.
                mCurGifFrame %= frameCount;
            }
        }
    }

    public final void resetState() {
        mSubState = SUBSTATE_NONE;
        mState = STATE_NONE;
        // Cached frames belong to the previous Gif and must not be shown for the new one.
        mFrameCache.clear();
        if (null == mCurBitmap) {
            mIsPlaying = false;
        } else {
            final int bitmapWidth = mCurBitmap.getWidth();
            final int bitmapHeight = mCurBitmap.getHeight();
            // Having a bitmap to show turns playback on, which makes onDraw restart decoding when
            // the state is STATE_NONE.
            mIsPlaying = true;
        }

        startDecoding();
    }

    public final void stop() {
        mIsPlaying = false;
        mCurGifFrame = 0;
        // Remembering the decoder's pointer lets playback resume from the stopped frame.
        mGifDeltaMs = (null != mGifDecoder) ? mGifDecoder.framePointer : 0;
        mFrameCache.clear();
        invalidate();
    }

    /**
     * Returns the scrubbing progress value, 0 to 1.
     */
    public float getProgress() {
        final float result;
        result = mProgress;
        return result;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The key must be built from the same measured size as in setBitmap or the entry is not
        // found.
        final String key = buildCacheKey(getMeasuredWidth(), getMeasuredHeight());
        BITMAP_CACHE.remove(key);
    }

    /**
     * Draw the background if requested. Draw the underlying image if present.
     *
     * @param canvas The Canvas to paint onto.
     */
    @Override
    public final void onDraw(final Canvas canvas) {
        if (mAlpha <= 0) {
            return;
        }
        final int canvasWidth = canvas.getWidth();
        final int canvasHeight = canvas.getHeight();

        int xToUse = 0;
        int yToUse = 0;
        int widthToUse = 0;
        int heightToUse = 0;

        if (null == mDstClipRect) {
            mDstClipRect = new Rect(xToUse, yToUse, widthToUse, heightToUse);
        }

        if (null == mSrcRect) {
            mSrcRect = new Rect(xToUse, yToUse, widthToUse, heightToUse);
        }

        if (null == mFillPaint) {
            mFillPaint = new Paint();
        }

        final int topPadding = getPaddingTop();
        final int bottomPadding = getPaddingBottom();
        final int leftPadding = getPaddingLeft();
        final int rightPadding = getPaddingRight();
        final int renderHorizontalSpace = canvasWidth - leftPadding - rightPadding;
        final int renderVerticalSpace = canvasHeight - topPadding - bottomPadding;

        if ((renderHorizontalSpace <= 0) || (renderVerticalSpace <= 0)) {
            // don't draw if there's nothing to draw
            return;
        }

        final boolean showBackground;
        final boolean mustInvalidate;
        final Bitmap bitmap;

        switch (mState) {
            case STATE_NONE:
                bitmap = mCurBitmap;
                if (null == bitmap) {
                    // show the background... maybe we're loading
                    showBackground = true;
                } else {
                    showBackground = false;
                }
                if (mIsPlaying) {
                    // Restarting decoding from inside a draw pass when playback was requested but
                    // no decoder state exists.
                    startDecoding();
                }
                mustInvalidate = false;
                break;

            case STATE_DECODING:
                bitmap = mCurBitmap;
                showBackground = false;
                // keep redrawing until decoding is done
                mustInvalidate = true;
                break;

            case STATE_GIF:
                switch (mSubState) {
                    case SUBSTATE_BITMAP_ONCE:
                        bitmap = mCurBitmap;
                        showBackground = (null == bitmap);
                        break;

                    case SUBSTATE_GIF_ANIMATE:
                        if (mIsPlaying) {
                            final long timeNow = SystemClock.elapsedRealtime();
                            // The decoder must already be past decoding here; mGifDecoder is
                            // dereferenced without a null check.
                            bitmap = mGifDecoder.getCurrentBitmap();
                            final long nextFrameDeltaMillis;
                            {
                                final int frameNo = mGifDecoder.framePointer;

                                if (0 <= frameNo) {
                                    if (frameNo < mGifDecoder.frameCount) {
                                        final GifFrame frame = mGifDecoder.frames.get(frameNo);
                                        nextFrameDeltaMillis = frame.delay;
                                    } else {
                                        nextFrameDeltaMillis = -1;
                                    }
                                } else {
                                    nextFrameDeltaMillis = -1;
                                }
                            }

                            // A delay of -1 for an out-of-range pointer makes the frame advance on
                            // every draw.
                            if (((mPreviousTimeMillis + nextFrameDeltaMillis)) < timeNow) {
                                mPreviousTimeMillis = timeNow;
                                advanceFrame();
                            }

                            final long nextUiUpdateDelayMillis;
                            {
                                // post a delayed Runnable to advance the GIF we're showing
                                final int frameNo = mCurGifFrame;
                                if (0 <= frameNo) {
                                    if (frameNo < mGifDecoder.frameCount) {
                                        final GifFrame frame = mGifDecoder.frames.get(frameNo);
                                        nextUiUpdateDelayMillis = frame.delay;
                                    } else {
                                        nextUiUpdateDelayMillis = -1;
                                    }
                                } else {
                                    nextUiUpdateDelayMillis = -1;
                                }
                            }
                            // Schedules the next redraw by the delay of the frame now shown rather
                            // than the one just left.
                            this.postDelayed(mInvalidateTicker, nextUiUpdateDelayMillis);
                        } else {
                            if (null != mFrameCache.get(mCurGifFrame)) {
                                bitmap = mFrameCache.get(mCurGifFrame);
                            } else {
                                bitmap = mGifDecoder.getCurrentBitmap();

                                // A copy is cached because the decoder reuses its current bitmap
                                // for later frames.
                                mFrameCache.put(mCurGifFrame, Bitmap.createBitmap(bitmap));
                            }
                        }
                        showBackground = false; // bitmaps overwrite the background so no reason to paint the background
                        break;

                    default:
                        bitmap = mCurBitmap;
                        showBackground = false;
                        break;
                }
                mustInvalidate = false;
                break;

            default:
                bitmap = null;
                showBackground = false;
                mustInvalidate = false;
                break;
        }

        final int bitmapWidth;
        final int bitmapHeight;

        if (null == bitmap) {
            bitmapWidth = renderHorizontalSpace;
            bitmapHeight = renderVerticalSpace;
        } else {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }

        if (mRecalcForOnLayout) {
            mRecalcForOnLayout = false;

            final int posLeft = (mOnLayoutWidth / 2) - (bitmapWidth / 2);
            mOffset.x = posLeft;
            final int posTop = mOffset.y = (mOnLayoutHeight / 2) - (bitmapHeight / 2);
            mTransform.postTranslate(posLeft, posTop);
        }

        // Scales the image to fill the width while keeping aspect; a 100x50 bitmap in 300 pixels
        // of width gives a height of 150. Divides by zero if the bitmap width is zero.
        final int bitmapScaledHeight = (bitmapHeight * renderHorizontalSpace) / bitmapWidth;

        // exactly same width, but draw in the vertical center of the space we have
        final int yOffset = (renderVerticalSpace - bitmapScaledHeight) / 2;
        mDstClipRect.set(leftPadding, yOffset + topPadding, leftPadding + renderHorizontalSpace, yOffset + topPadding + bitmapScaledHeight);

        if (null != bitmap) {
            mSrcRect.set(0, 0, bitmapWidth, bitmapHeight);
        }
        if (showBackground) {
            // fill the padding space around the image
            mFillPaint.setColor(mDefaultBackgroundColor);
            if (mDstClipRect.top > topPadding) {
                canvas.drawRect(leftPadding, topPadding, leftPadding + renderHorizontalSpace, mDstClipRect.top, mFillPaint);
            }
            if (mDstClipRect.bottom < topPadding + renderVerticalSpace) {
                canvas.drawRect(leftPadding, mDstClipRect.bottom, leftPadding + renderHorizontalSpace, topPadding + renderVerticalSpace, mFillPaint);
            }
            if (0 < (mDstClipRect.left - leftPadding)) {
                canvas.drawRect(leftPadding, mDstClipRect.top, mDstClipRect.left, mDstClipRect.bottom, mFillPaint);
            }
            if (mDstClipRect.right < leftPadding + renderHorizontalSpace) {
                canvas.drawRect(mDstClipRect.right, mDstClipRect.top, leftPadding + renderHorizontalSpace, mDstClipRect.bottom, mFillPaint);
            }
        }

        if (null != bitmap) {
            if (null == mBitmapPaint) {
                mBitmapPaint = new Paint();
            }
            mBitmapPaint.reset();
            mBitmapPaint.setFilterBitmap(true); // bilinear filtering
            if (mAlpha < 255) {
                mBitmapPaint.setAlpha(mAlpha);
            }

            // The centred rect above is the destination.
            canvas.drawBitmap(bitmap, mSrcRect, mDstClipRect, mBitmapPaint);
        } else {
            if (mBackgroundPaint != null) {
                canvas.drawRect(mDstClipRect, mBackgroundPaint);
            }
        }

        if (mustInvalidate) {
            this.invalidate();
        }
    }

    /**
     * Rescales the current bitmap to the measured size.
     */
    @Override
    public final void onMeasure(final int widthSpec, final int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (null != mCurBitmap) {
            setBitmap(mCurBitmap);
        }
    }

    /**
     * Save the view's new size and build the background gradient.
     */
    @Override
    public final void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        final int topPadding = getPaddingTop();
        final int bottomPadding = getPaddingBottom();
        final int leftPadding = getPaddingLeft();
        final int rightPadding = getPaddingRight();

        mOnLayoutWidth = w - leftPadding - rightPadding;
        mOnLayoutHeight = h - topPadding - bottomPadding;
        mRecalcForOnLayout = true;

        // Content size and the recalc flag are updated before this check, so a repeat call with
        // the same size still re-centres the bitmap.
        if ((w == oldw) && (h == oldh)) {
            // nothing changed
            return;
        }

        if ((w <= 0) || (h <= 0)) {
            // No gradient is kept for an empty view; onDraw then draws no background rect.
            mBackgroundPaint = null;
            return;
        }

        // construct a paint for the background
        if (null == mBackgroundPaint) {
            mBackgroundPaint = new Paint();
        } else {
            mBackgroundPaint.reset();
        }
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setAntiAlias(true);

        final int gradientLoc = Color.argb(255, 16, 16, 16);
        final int colorA = gradientLoc;
        final int colorB = Color.argb(255, 64, 64, 64);
        // Runs diagonally across the padded area from the lighter grey at top left to the darker
        // one at bottom right.
        final Shader shader = new LinearGradient(leftPadding, topPadding, w - rightPadding, h - bottomPadding, colorB, colorA, Shader.TileMode.CLAMP);
        mBackgroundPaint.setShader(shader);
    }

    /**
     * Sets the foreground color passed to the Gif decoder.
     *
     * @param color Foreground color.
     */
    public void setForegroundColor(final int color) {
        mForegroundColor = color;
    }

    /**
     * Use the input File as a Gif asset.
     */
    public void setGif(final String filename) {
        // Only a new, non-empty filename reloads; setting the same file again keeps the current
        // playback state.
        if (((mGifFilename == null) || !mGifFilename.equals(filename)) && !StringUtil.isEmpty(filename)) {
            Bitmap bitmap = null;
            bitmap = BitmapFactory.decodeFile(filename);
            mGifId = 0;
            mGifFilename = filename;
            setBitmap(bitmap);
            resetState();
        }
    }

    /**
     * Only triggers a redraw; the matrix itself is ignored.
     */
    public void setImageMatrix(final Matrix m) {
        postInvalidate();
    }

    /**
     * Start or stop animating a Gif. Call setGif first.
     *
     * @param playing True to animate a Gif. False to stop.
     */
    public void setPlaying(final boolean playing) {
        if (playing) {
            mPreviousTimeMillis = SystemClock.elapsedRealtime();
            mIsPlaying = true;
            mCurGifFrame = 0;
            // Requires that decoding has created a decoder; throws if setGif was never called.
            mGifDeltaMs = mGifDecoder.framePointer;
            mFrameCache.clear();
            invalidate();
        } else {
            stop();
        }
    }

    /**
     * Scrub to the given progress level within the Gif.
     *
     * @param progress The progress value, 0 (start of the GIF animation), to 1 (end).
     */
    public void setProgress(final float progress) {
        if ((!mIsPlaying) && (mState == STATE_GIF)) {
            // Maps progress to a frame; with 10 frames, 0.5 gives frame 4 and 1.0 gives frame 9.
            final int newGifFrame = (int) ((mGifDecoder.frameCount - 1) * progress);

            // Walk backwards to the requested frame.
            while (newGifFrame < mCurGifFrame) {
                if ((mGifDecoder != null) && (mGifDecoder.frameCount != 0)) {
                    // At frame 0 with the last frame uncached, nothing changes and this loop never
                    // ends.
                    if (mCurGifFrame == 0) {
                        if (mFrameCache.get(mGifDecoder.frameCount - 1) != null) {
                            // The last frame is cached, so wrap around to it.
                            mCurGifFrame = mGifDecoder.frameCount - 1;
                        }
                    } else {
                        mCurGifFrame = mCurGifFrame - 1;
                    }
                }
            }

            // Walk forwards to the requested frame, caching every frame on the way.
            while (newGifFrame > mCurGifFrame) {
                // Advancing wraps at the end, but newGifFrame is at most frameCount - 1, so the
                // loop stops before wrapping.
                advanceFrame();

                final int mapKey = mCurGifFrame;
                if (null == mFrameCache.get(mapKey)) {
                    final Bitmap gifAsBitmap = mGifDecoder.getCurrentBitmap();
                    final Bitmap ourBitmap = Bitmap.createBitmap(gifAsBitmap);
                    mFrameCache.put(mapKey, ourBitmap);
                }
            }
            mProgress = progress;
            invalidate();
        }
    }

    /**
     * Use the given raw resource as a Gif asset.
     */
    public void setGif(final int drawable) {
        Bitmap bitmap = null;

        bitmap = BitmapFactory.decodeResource(getResources(), drawable);

        mGifFilename = null;
        mGifId = drawable;

        setBitmap(bitmap);
        resetState();
    }

    /**
     * Specify a Bitmap to display.
     *
     * @param bitmap Bitmap to show.
     */
    public void setStaticBitmap(final Bitmap bitmap) {
        // Stops playback before the new bitmap is set.
        stop();
        mGifId = 0;
        mGifFilename = null;

        setBitmap(bitmap);
        resetState();

        // Set after resetState, which turns playback on whenever a bitmap is present.
        mIsPlaying = false;
    }

    /**
     * Set the tint color of the static tint paint.
     *
     * @param color Color to use for the tint.
     */
    public void setStaticTint(final int color) {
        final PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);

        mStationaryTintPaint.setColorFilter(filter);
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility != View.VISIBLE) {
            stop();
            // stop already clears the cache; the second clear has no further effect.
            mFrameCache.clear();
        }
        super.setVisibility(visibility);
    }

    public void setRenderLuminance(final boolean renderLum) {
        mRenderLum = renderLum;
    }
}

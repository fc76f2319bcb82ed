/*
 * Keeps an EditText's formatting in per-kind lists of SpanInfo ranges (bold, italic, underline,
 * text color, background, size, plain style, embeds and links, other) and treats those lists as
 * the record of style. Each edit or style command first takes the listed spans off the text with
 * unapplyAllSpans, then changes the lists by shifting, splitting, merging or adding entries, then
 * sets every valid entry back with applyAllSpans. normalizeSpans rebuilds the lists from whatever
 * spans the text carries and turns qualifying ImageSpans into EmbedSpans whose InputFilters are
 * registered on the view. onTextChanged gives inserted text the styles chosen through the toggle
 * buttons and mode flags. getComposeText builds an outgoing copy in which embeds are replaced by
 * their content and sizes are mapped through TextSizeOption, while reloadEmbeds finds embeds
 * between pairs of marker characters and loads them through EmbedLoader on TaskRunner.
 */
package com.yahoo.mobile.client.share.customviews;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Pair;
import android.util.Patterns;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ToggleButton;

import com.yahoo.mobile.client.android.libs.R;
import com.yahoo.mobile.client.share.customviews.options.TextColorOption;
import com.yahoo.mobile.client.share.customviews.options.TextSizeOption;
import com.yahoo.mobile.client.share.image.ImageOption;
import com.yahoo.mobile.client.share.logging.LogWriter;
import com.yahoo.mobile.client.share.util.EmptyChecks;
import com.yahoo.mobile.client.share.util.TaskRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * EditText that keeps its formatting spans in separate lists per kind and re-applies them
 * to the text whenever the text or the selected style changes.
 */
public class RichEditText extends SpanCrashFixEditText implements View.OnClickListener {

    /**
     * View ids of the bold, italic and underline controls; onClick compares the clicked view's id
     * against them to pick which list to change.
     */
    private int boldClickId;
    private int italicClickId;
    private int underlineClickId;
    /**
     * Optional toggle buttons; when set, readToggleStates copies their checked state into the
     * matching mode flag before each edit or command, overriding what setBoldMode and its siblings
     * stored.
     */
    private ToggleButton boldButton;
    private ToggleButton italicButton;
    private ToggleButton underlineButton;
    /**
     * Mode flags decide which styles onTextChanged gives to inserted characters; textSizeMode
     * starts true, so typed text normally receives an AbsoluteSizeSpan of selectedTextSize.
     */
    private boolean boldMode = false;
    private boolean italicMode = false;
    private boolean underlineMode = false;
    private boolean textColorMode = false;
    private boolean backColorMode = false;
    private boolean textSizeMode = true;
    /**
     * Static, so every instance shares the width computed by the most recently constructed editor.
     */
    static int editorWidth;
    private EmbedHandler embedHandler;
    /**
     * Holds ImageSpans, URLSpans and EmbedSpans; entries are appended without merging, so adjacent
     * links or images stay separate, and removeSpansInRange drops only those lying wholly inside a
     * removed range.
     */
    List<SpanInfo> embedSpans;
    /**
     * Catch-all for CharacterStyle kinds no other list takes; removeSpansInRange does not cut
     * these, but they are still shifted and merged.
     */
    private List<SpanInfo> otherSpans;
    private List<SpanInfo> boldSpans;
    private List<SpanInfo> italicSpans;
    private List<SpanInfo> underlineSpans;
    private List<SpanInfo> foregroundSpans;
    private List<SpanInfo> backgroundSpans;
    private List<SpanInfo> sizeSpans;
    /**
     * NORMAL StyleSpans; normalizeSpans fills gaps between them and onTextChanged adds one over
     * each insertion.
     */
    private List<SpanInfo> plainStyleSpans;
    private RichTextEditor richTextEditor = null;
    /**
     * When true, categorizeSpan may turn an ImageSpan into an EmbedSpan.
     */
    private boolean embedDetection = true;
    /**
     * The first normalizeSpans call only sets this; later calls discard lists and filters before
     * rebuilding.
     */
    private boolean initialized = false;
    /**
     * Set by reloadEmbeds and cleared by normalizeSpans; comparing its value before and after
     * tells normalizeSpans whether to find embeds again.
     */
    private boolean reloading = false;

    /**
     * The toolbar_1 color doubles as the "no color" value: choosing it clears textColorMode in
     * setSelectedTextColor and applyTextColor.
     */
    private int selectedTextColor =
            getContext().getResources().getColor(R.color.customview_toolbar_1);
    /**
     * Likewise, choosing the default back color turns backColorMode off in onClick.
     */
    private int selectedBackgroundColor =
            getContext().getResources().getColor(R.color.customview_richedittext_defaultbackcolor);
    private float selectedTextSize = this.getTextSize();
    // handling enter event
    private boolean alwaysUseDefinedEnterAction = false;
    // maps button click ids to their background color value
    private SparseIntArray backgroundColorPallet = new SparseIntArray();
    // callback for size changes
 	private SizeChangedListener sizeChangedListener;

    public RichEditText(Context context) {
        super(context);
        this.selectedTextSize = this.getTextSize();
        // Sets the shared static width, then creates whichever span lists are still null.
        computeEditorWidth(context);
        initSpanLists();
    }

    /**
     * Creates only the lists that are still null, so repeated calls keep existing entries; each
     * style entry point and onTextChanged calls it before touching the lists.
     */
    private void initSpanLists() {
        if (boldSpans == null) {
            boldSpans = new ArrayList<SpanInfo>();
        }
        if (italicSpans == null) {
            italicSpans = new ArrayList<SpanInfo>();
        }
        if (underlineSpans == null) {
            underlineSpans = new ArrayList<SpanInfo>();
        }
        if (foregroundSpans == null) {
            foregroundSpans = new ArrayList<SpanInfo>();
        }
        if (backgroundSpans == null) {
            backgroundSpans = new ArrayList<SpanInfo>();
        }
        if (sizeSpans == null) {
            sizeSpans = new ArrayList<SpanInfo>();
        }
        if (embedSpans == null) {
            embedSpans = new ArrayList<SpanInfo>();
        }
        if (otherSpans == null) {
            otherSpans = new ArrayList<SpanInfo>();
        }
        if (plainStyleSpans == null) {
            plainStyleSpans = new ArrayList<SpanInfo>();
        }
    }

    /**
     * Empties the lists only; spans already set on the text stay until clearTextSpans or
     * unapplyAllSpans removes them.
     */
    private void clearSpanLists() {
        boldSpans.clear();
        italicSpans.clear();
        underlineSpans.clear();
        foregroundSpans.clear();
        backgroundSpans.clear();
        sizeSpans.clear();
        embedSpans.clear();
        otherSpans.clear();
        plainStyleSpans.clear();
    }

    /**
     * Screen width in pixels minus the linkify padding, capped at 600. Example: a 1080 px display
     * with 32 px padding gives 1048, capped to 600; a 480 px display with the same padding gives
     * 448.
     */
    private void computeEditorWidth(Context c) {
        editorWidth = (int) c.getApplicationContext().getResources().getDisplayMetrics().widthPixels
                - (int) c.getApplicationContext().getResources()
                        .getDimension(R.dimen.linkify_width_padding);
        if (editorWidth > 600) {
            editorWidth = 600;
        }
    }

    public void setRichTextEditor(RichTextEditor rte) {
        this.richTextEditor = rte;
    }

    public RichTextEditor getRichTextEditor() {
        return richTextEditor;
    }

    public void setBoldClickId(int boldClickId) {
        this.boldClickId = boldClickId;
    }

    public void setItalicClickId(int italicClickId) {
        this.italicClickId = italicClickId;
    }

    public void setUnderlineClickId(int underlineClickId) {
        this.underlineClickId = underlineClickId;
    }

    public void setBoldButton(ToggleButton boldButton) {
        this.boldButton = boldButton;
    }

    public void setItalicButton(ToggleButton italicButton) {
        this.italicButton = italicButton;
    }

    public void setUnderlineButton(ToggleButton underlineButton) {
        this.underlineButton = underlineButton;
    }

    public void setBoldMode(boolean boldMode) {
        this.boldMode = boldMode;
    }

    public void setItalicMode(boolean italicMode) {
        this.italicMode = italicMode;
    }

    public void setUnderlineMode(boolean underlineMode) {
        this.underlineMode = underlineMode;
    }

    public void setTextColorMode(boolean textColorMode) {
        this.textColorMode = textColorMode;
    }

    public void setBackColorMode(boolean backColorMode) {
        this.backColorMode = backColorMode;
    }

    public void setTextSizeMode(boolean textSizeMode) {
        this.textSizeMode = textSizeMode;
    }

    public int getSelectedTextColor() {
        return this.selectedTextColor;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        // textColorMode is false exactly when the chosen color equals the toolbar_1 color, so
        // picking that color stops foreground spans on new text while existing ones stay.
        this.textColorMode = this.selectedTextColor != getContext()
                .getResources()
                .getColor(R.color.customview_toolbar_1);
    }

    public int getSelectedBackgroundColor() {
        return this.selectedBackgroundColor;
    }

    public float getSelectedTextSize() {
        return this.selectedTextSize;
    }

    public EmbedHandler getEmbedHandler() {
        return this.embedHandler;
    }

    /**
     * Rebuilds the span lists from the current text and re-applies them.
     */
    public void reloadSpans() {
        // Order matters: normalizeSpans reads the spans now on the text into the lists, so it must
        // run before clearTextSpans wipes them; applyAllSpans then sets the merged, validated
        // entries back before a SpanReloadTask for this editor is handed to TaskRunner.
        normalizeSpans();
        clearTextSpans();
        applyAllSpans();
        TaskRunner.execute(new SpanReloadTask(this));
    }

    public void onRestoreInstanceState(Parcelable ss) {
        // richTextEditor must have been set through setRichTextEditor before state is restored,
        // because refresh is called on it without a null check.
        super.onRestoreInstanceState(ss);
        reloadSpans();
        richTextEditor.refresh();
    }

    public void normalizeSpans() {
        boolean wasReloading = reloading;
        // Later calls also drop every InputFilter, embed filters included, and clear reloading so
        // the comparison at the end can see whether a reload was under way.
        if (initialized) {
            clearSpanLists();
            setFilters(new InputFilter[0]);
            reloading = false;
        } else
            initialized = true;

        if (this.getText() != null) {
            // Each CharacterStyle span on the text goes to its list through categorizeSpan, which
            // merges same-style overlaps as it adds.
            CharacterStyle[] spans = getText().getSpans(0, getText().length(),
                    CharacterStyle.class);
            for (int i = 0; i < spans.length; i++) {
                CharacterStyle span = spans[i];
                categorizeSpan(span, getText().getSpanStart(span),
                        getText().getSpanEnd(span));
            }

            // Sorted by SpanInfo's natural ordering, which the gap loop below walks in sequence.
            Collections.sort(plainStyleSpans);

            // With no plain-style span at all, one NORMAL span covering the whole text is added.
            if (EmptyChecks.isEmpty(plainStyleSpans)) {
                plainStyleSpans = new ArrayList<SpanInfo>();
                addMergedSpan(plainStyleSpans, new StyleSpan(Typeface.NORMAL), 0,
                        getText().length());
            } else {
                // Add breaks where required
                List<SpanInfo> spansToAdd = new ArrayList<SpanInfo>();

                // Adds a NORMAL span for each gap before a listed span. Example: spans [2,5) and
                // [8,10) give gaps [0,2) and [5,8); text after the last span's end gets no filler
                // here.
                int prevStart = 0;
                int currStart;
                for (int i = 0; i < plainStyleSpans.size(); i++) {
                    currStart = plainStyleSpans.get(i).getStart();
                    if (currStart > prevStart) {
                        spansToAdd.add(new SpanInfo(new StyleSpan(Typeface.NORMAL), prevStart, currStart));
                    }
                    prevStart = plainStyleSpans.get(i).getEnd();
                }

                // Gaps are collected first and added afterwards, because addAndMerge changes
                // plainStyleSpans, which the loop above was reading.
                for (int i = 0; i < spansToAdd.size(); i++) {
                    addAndMerge(plainStyleSpans, spansToAdd.get(i));
                }
            }

            // reloading was cleared above, so this fires only when it had been true, that is after
            // reloadEmbeds has run once; reloadEmbeds sets it again, so each later normalize finds
            // the embeds anew.
            if (wasReloading != reloading) {
                reloadEmbeds();
            }

        }
    }

    /**
     * Set embed handler that linkify the url into embed
     *
     * @param provider null indicates no handler
     */
    public void setEmbedHandler(EmbedHandler provider) {
        this.embedHandler = provider;
    }

    public void setBackgroundColorPallet(SparseIntArray backgroundColorPallet) {
        this.backgroundColorPallet = backgroundColorPallet;
    }

	public void setOnSizeChangedListener(SizeChangedListener listener) {
		this.sizeChangedListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The listener is optional; without one only the superclass handles the size change.
		if(sizeChangedListener != null) {
			sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
		}
	}

    /**
     * Returns the SpanInfo created, or null for a StyleSpan whose style is neither BOLD, ITALIC
     * nor NORMAL, which goes in no list. Style spans are added with merging; images and links are
     * appended unmerged to embedSpans.
     */
    private SpanInfo categorizeSpan(CharacterStyle span, int spanStart, int spanEnd) {
        SpanInfo spanInfo = null;
        if (span instanceof StyleSpan) {
            if (((StyleSpan) span).getStyle() == Typeface.BOLD) {
                spanInfo = addMergedSpan(boldSpans, span, spanStart, spanEnd);
            } else if (((StyleSpan) span).getStyle() == Typeface.ITALIC) {
                spanInfo = addMergedSpan(italicSpans, span, spanStart, spanEnd);
            } else if (((StyleSpan) span).getStyle() == Typeface.NORMAL) {
                spanInfo = addMergedSpan(plainStyleSpans, span, spanStart, spanEnd);
            }
        } else if (span instanceof UnderlineSpan) {
            spanInfo = addMergedSpan(underlineSpans, span, spanStart, spanEnd);
        } else if (span instanceof ForegroundColorSpan) {
            spanInfo = addMergedSpan(foregroundSpans, span, spanStart, spanEnd);
        } else if (span instanceof BackgroundColorSpan) {
            spanInfo = addMergedSpan(backgroundSpans, span, spanStart, spanEnd);
        } else if (span instanceof AbsoluteSizeSpan) {
            spanInfo = addMergedSpan(sizeSpans, span, spanStart, spanEnd);
        } else if (span instanceof ImageSpan) {
            // An ImageSpan becomes an embed when detection is on and its covered text is accepted
            // by the handler's canHandle or, with no handler, contains a Patterns.WEB_URL match;
            // otherwise it stays a plain image entry.
            if (embedDetection && getText() != null && (
                    (embedHandler != null && embedHandler.canHandle(getText().subSequence(spanStart, spanEnd).toString())) ||
                    ((embedHandler == null) && Patterns.WEB_URL.matcher(getText().subSequence(spanStart, spanEnd)).find()))) {
                Embed embed;
                CharSequence data = getText().subSequence(spanStart, spanEnd);
                if (embedHandler != null) {
                    embed = embedHandler.createEmbed(data.toString());
                    spanInfo = new EmbedSpan(span, spanStart, spanEnd, this, embed);
                } else {
                    embed = new Embed();
                    embed.text = data.toString();
                    embed.editor = this;
                    spanInfo = new EmbedSpan(span, spanStart, spanEnd, this, embed);
                }

                ((EmbedSpanInfo) spanInfo).setKind(1);
                addFilter(((EmbedSpanInfo) spanInfo).getFilter());
                addSpanInfo(embedSpans, spanInfo);
            } else {
                spanInfo = appendSpan(embedSpans, span, spanStart, spanEnd);
            }
        } else if (span instanceof URLSpan) {
            spanInfo = appendSpan(embedSpans, span, spanStart, spanEnd);
        } else {
            spanInfo = addMergedSpan(otherSpans, span, spanStart, spanEnd);
        }
        return spanInfo;
    }

    private static void ensureList(List<SpanInfo> list) {
        if (list == null)
            list = new ArrayList<SpanInfo>();
    }

    // add and merge
    private static SpanInfo addMergedSpan(List<SpanInfo> list, CharacterStyle span, int start,
            int end) {
        SpanInfo spanInfo = new SpanInfo(span, start, end);

        ensureList(list);
        addAndMerge(list, spanInfo);
        return spanInfo;
    }

    // no merge, just add
    private static SpanInfo appendSpan(List<SpanInfo> list, CharacterStyle span, int start, int end) {
        // Used for images and links, whose entries must stay distinct.
        SpanInfo spanInfo = new SpanInfo(span, start, end);

        ensureList(list);
        addSpanInfo(list, spanInfo);
        return spanInfo;
    }

    private static void addAndMerge(List<SpanInfo> list, SpanInfo spanInfo) {
        ensureList(list);
        if (spanInfo != null) {
            list.add(spanInfo);
            mergeListSpans(list, spanInfo.getStart(), spanInfo.getEnd());
        }
    }

    private static void addSpanInfo(List<SpanInfo> list, SpanInfo spanInfo) {
        ensureList(list);
        if (spanInfo != null) {
            list.add(spanInfo);
        }
    }

    /**
     * Re-merges every list except embedSpans, so embeds and links are never joined.
     */
    private void mergeSpansInRange(int start, int end) {
        mergeListSpans(boldSpans, start, end);
        mergeListSpans(italicSpans, start, end);
        mergeListSpans(underlineSpans, start, end);
        mergeListSpans(foregroundSpans, start, end);
        mergeListSpans(backgroundSpans, start, end);
        mergeListSpans(sizeSpans, start, end);
        mergeListSpans(otherSpans, start, end);
        mergeListSpans(plainStyleSpans, start, end);
    }

    /**
     * Two entries merge only when their style objects share a class and, for foreground,
     * StyleSpan, background and size spans, also an equal value; underline and other kinds merge
     * on class alone.
     */
    private static void mergeListSpans(List<SpanInfo> list, int start, int end) {
        ensureList(list);
        // Entries passing the range test are copied and sorted by SpanInfo's natural ordering; the
        // merge below reads this copy while removing from the original list.
        List<SpanInfo> listCopy = new ArrayList<SpanInfo>(list.size());
        for (int i = 0; i < list.size(); i++) {
            SpanInfo span = list.get(i);
            if ((span.getStart() <= end) || (span.getEnd() >= start)) {
                listCopy.add(span);
            }
        }
        Collections.sort(listCopy);
        // Each pass takes the first remaining entry, absorbs every matching entry whose start is
        // not past the running maxEnd, and stops at the first matching one that starts later.
        // Example: bold [0,5), [3,8), [10,12): [0,5) matches itself at i = 0, absorbs [3,8)
        // raising maxEnd to 8, breaks at [10,12); [0,8) is re-added and the next pass takes
        // [10,12) alone.
        while (listCopy.size() > 0) {
            SpanInfo currentMerge = listCopy.get(0);
            int maxEnd = listCopy.get(0).getEnd();
            for (int i = 0; i < listCopy.size(); i++) {// find index
                if ((listCopy.get(i).getSpan() == null && currentMerge.getSpan() == null)
                        || (listCopy.get(i).getSpan() != null && currentMerge.getSpan() != null &&
                        listCopy.get(i).getSpan().getClass() == currentMerge.getSpan().getClass())) {
                    if ((!(listCopy.get(i).getSpan() instanceof ForegroundColorSpan)
                            || ((ForegroundColorSpan) listCopy.get(i).getSpan()).getForegroundColor() == ((ForegroundColorSpan) currentMerge.getSpan())
                                    .getForegroundColor())
                            && (!(listCopy.get(i).getSpan() instanceof StyleSpan)
                                    || ((StyleSpan) listCopy.get(i).getSpan()).getStyle() == ((StyleSpan) currentMerge.getSpan())
                                            .getStyle())
                            &&
                            (!(listCopy.get(i).getSpan() instanceof BackgroundColorSpan)
                                    || ((BackgroundColorSpan) listCopy.get(i).getSpan())
                                            .getBackgroundColor() == ((BackgroundColorSpan) currentMerge.getSpan())
                                                    .getBackgroundColor())
                            && (!(listCopy.get(i).getSpan() instanceof AbsoluteSizeSpan)
                                    || ((AbsoluteSizeSpan) listCopy.get(i).getSpan()).getSize() == ((AbsoluteSizeSpan) currentMerge.getSpan())
                                            .getSize()))
                    {
                        if (listCopy.get(i).getStart() <= maxEnd) {
                            if (listCopy.get(i).getEnd() > maxEnd) {
                                maxEnd = listCopy.get(i).getEnd();
                            }
                            // Matched entries, currentMerge itself included, leave both lists; i--
                            // keeps the index on the element that slid into this slot.
                            list.remove(listCopy.get(i));
                            listCopy.remove(listCopy.get(i));
                            i--;
                        } else {
                            break;
                        }
                    }
                }
            }
            // currentMerge returns to the original list with its widened end, so merged entries
            // move to the list's tail.
            currentMerge.setEnd(maxEnd);
            list.add(currentMerge);
        }
    }

    /**
     * Moves spans after an edit at start that replaced before characters with after characters;
     * the shift is before - after, negative when text grows. The threshold is start + min(before,
     * after), so only positions past the part old and new text share are moved.
     */
    private void shiftSpans(int start, int before, int after) {
        int spanShiftStart;
        if (after < before) {
            spanShiftStart = after;
        } else {
            spanShiftStart = before;
        }

        shiftListSpans(sizeSpans, start + spanShiftStart, before - after);
        shiftListSpans(boldSpans, start + spanShiftStart, before - after);
        shiftListSpans(italicSpans, start + spanShiftStart, before - after);
        shiftListSpans(underlineSpans, start + spanShiftStart, before - after);
        shiftListSpans(foregroundSpans, start + spanShiftStart, before - after);
        shiftListSpans(backgroundSpans, start + spanShiftStart, before - after);
        shiftListSpans(embedSpans, start + spanShiftStart, before - after);
        shiftListSpans(otherSpans, start + spanShiftStart, before - after);
        shiftListSpans(plainStyleSpans, start + spanShiftStart, before - after);
    }

    /**
     * Starts and ends strictly after start move by -shift. Example: inserting 3 characters at 5
     * gives threshold 5, shift -3: [2,5) keeps end 5 and does not grow, while [5,9) keeps start 5
     * and ends at 12, stretching over the insertion.
     */
    private void shiftListSpans(List<SpanInfo> list, int start, int shift) {
        ensureList(list);
        for (int i = 0; i < list.size(); i++) {
            SpanInfo span = list.get(i);
            if (span.getStart() > start) {
                span.setStart(span.getStart() - shift);
            }
            if (span.getEnd() > start) {
                span.setEnd(span.getEnd() - shift);
            }

            // Entries left empty or outside the text are dropped; i-- compensates for the removal.
            if (!isValidSpan(span)) {
                list.remove(span);
                i--;
            }
        }
    }

    /**
     * Cuts [start, end) out of each style list; embedSpans only loses entries wholly inside the
     * range, and otherSpans is left as is.
     */
    private void removeSpansInRange(int start, int end) {
        splitListSpans(boldSpans, start, end);
        splitListSpans(italicSpans, start, end);
        splitListSpans(underlineSpans, start, end);
        splitListSpans(foregroundSpans, start, end);
        splitListSpans(backgroundSpans, start, end);
        splitListSpans(sizeSpans, start, end);
        removeContainedSpans(embedSpans, start, end);
        splitListSpans(plainStyleSpans, start, end);
    }

    /**
     * Remainders appended by splitSpan are visited too, but they begin at end, so the cut leaves
     * them unchanged.
     */
    private static void splitListSpans(List<SpanInfo> list, int start, int end) {
        ensureList(list);
        for (int i = 0; i < list.size(); i++) {
            SpanInfo span = list.get(i);
            splitSpan(list, span, start, end);
        }
    }

    public static void removeContainedSpans(List<SpanInfo> list, int start, int end) {
        ensureList(list);
        for (int i = 0; i < list.size(); i++) {
            SpanInfo span = list.get(i);
            if (span.getStart() >= start && span.getEnd() <= end) {
                list.remove(span);
                i--;
            }
        }
    }

    // cut the range [start, end) out of the span; a remainder after end is added to the list
    private static void splitSpan(List<SpanInfo> list, SpanInfo span, int start, int end) {
        SpanInfo spanToAdd = null;
        boolean spanToAddValid = false;

        ensureList(list);
        if (span != null) {
            // Example: cutting [4,6) from [2,10) leaves [2,4) and adds a clone over [6,10);
            // cutting [3,6) from [4,8) leaves [6,8); cutting [3,6) from [4,5) sets start 6 past
            // end 5, and the next validity check drops it.
            if (span.getStart() < end && span.getEnd() > start) {
                if (span.getStart() < start && span.getEnd() > start) {
                    if (span.getEnd() > end) {
                        spanToAddValid = true;
                        CharacterStyle clone = null;
                        // The remainder needs its own style object, because setting an object
                        // already attached to the text would move it rather than add a second
                        // range.
                        if (span.getSpan() instanceof StyleSpan) {
                            clone = new StyleSpan(((StyleSpan) span.getSpan()).getStyle());
                        } else if (span.getSpan() instanceof UnderlineSpan) {
                            clone = new UnderlineSpan();
                        } else if (span.getSpan() instanceof ForegroundColorSpan) {
                            clone = new ForegroundColorSpan(
                                    ((ForegroundColorSpan) span.getSpan()).getForegroundColor());
                        } else if (span.getSpan() instanceof BackgroundColorSpan) {
                            clone = new BackgroundColorSpan(
                                    ((BackgroundColorSpan) span.getSpan()).getBackgroundColor());
                        } else if (span.getSpan() instanceof AbsoluteSizeSpan) {
                            clone = new AbsoluteSizeSpan(
                                    ((AbsoluteSizeSpan) span.getSpan()).getSize());
                        }
                        spanToAdd = new SpanInfo(clone, end, span.getEnd());
                    }
                    // The front part keeps the original object and ends where the cut begins.
                    span.setEnd(start);
                } else if (span.getEnd() > start) {
                    span.setStart(end);
                }

                if (spanToAddValid && hasLength(spanToAdd)) {
                    list.add(spanToAdd);
                }
            }
        }
    }

    public boolean isValidSpan(SpanInfo span) {
        return span != null && hasLength(span) && isInText(span);
    }

    public static boolean hasLength(SpanInfo span) {
        return span != null && span.getEnd() > span.getStart();
    }

    /**
     * Requires 0 <= start < length and 0 < end <= length, so on empty text no entry is valid and
     * applySpanList empties every list.
     */
    public boolean isInText(SpanInfo spanInfo) {
        return this.getText() != null
                && spanInfo != null
                && spanInfo.getStart() >= 0
                && spanInfo.getStart() < this.getText().length()
                && spanInfo.getEnd() > 0
                && spanInfo.getEnd() <= this.getText().length();
    }

    // sets every valid span of the lists on the text and drops invalid ones from the lists
    public void applyAllSpans() {
        applySpanList(boldSpans);
        applySpanList(italicSpans);
        applySpanList(underlineSpans);
        applySpanList(foregroundSpans);
        applySpanList(backgroundSpans);
        applySpanList(sizeSpans);
        applySpanList(embedSpans);
        applySpanList(otherSpans);
        applySpanList(plainStyleSpans);
    }

    /**
     * Invalid entries are removed instead of set; i-- keeps the loop on the element that moved
     * into the freed slot.
     */
    public void applySpanList(List<SpanInfo> list) {
        ensureList(list);
        for (int i = 0; i < list.size(); i++) {
            if (!isValidSpan(list.get(i))) {
                list.remove(list.get(i));
                i--;
            } else {
                applySpan(list.get(i));
            }
        }
    }

    public void applySpan(SpanInfo spanInfo) {
        if (isValidSpan(spanInfo) && this.getText() != null) {
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge from inheriting the span
            // through the Spannable; onTextChanged decides the styles of new text from the mode
            // flags instead.
            this.getText().setSpan(spanInfo.getSpan(), spanInfo.getStart(), spanInfo.getEnd(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    // Not to remove spansInfo in list
    public void clearTextSpans() {
        // Removes every span on the text, including ones no list knows about; the lists are kept
        // so applyAllSpans can restore the listed ones.
        if (this.getText() != null) {
            this.getText().clearSpans();
        }
    }

    /**
     * Removes from the text each CharacterStyle span returned for [start, end), listed or not; the
     * lists are unchanged.
     */
    public void removeTextSpansInRange(int start, int end) {
        CharacterStyle[] spans = getText().getSpans(start, end,
                CharacterStyle.class);
        for (int i = 0; i < spans.length; i++) {
            removeTextSpan(spans[i]);
        }
    }

    /**
     * Only EmbedSpan entries are removed, each after removeFilter has taken its span off the text;
     * plain image and link entries stay.
     */
    public void removeEmbeds() {
        ensureList(embedSpans);
        for (int i = 0; i < embedSpans.size(); i++) {
            if (embedSpans.get(i) instanceof EmbedSpan) {
                removeFilter(((EmbedSpan) embedSpans.get(i)).getFilter());
                embedSpans.remove(embedSpans.get(i));
                i--;
            }
        }
    }

    // removes every listed span from the text; the lists are kept
    public void unapplyAllSpans() {
        unapplyList(boldSpans);
        unapplyList(italicSpans);
        unapplyList(underlineSpans);
        unapplyList(foregroundSpans);
        unapplyList(backgroundSpans);
        unapplyList(sizeSpans);
        unapplyList(embedSpans);
        unapplyList(otherSpans);
        unapplyList(plainStyleSpans);
    }

    public void unapplyList(List<SpanInfo> list) {
        ensureList(list);
        for (int i = 0; i < list.size(); i++) {
            unapplySpan(list.get(i));
        }
    }

    public void unapplySpan(SpanInfo spanInfo) {
        if (this.getText() != null) {
            this.getText().removeSpan(spanInfo.getSpan());
            // embeds and links also drop every other span in their range
            if (spanInfo instanceof EmbedSpan ||
                    (spanInfo.getSpan() instanceof URLSpan)) {
                removeTextSpansInRange(spanInfo.getStart(), spanInfo.getEnd());
            }
        }
    }

    public void removeTextSpan(Object span) {
        if (this.getText() != null) {
            this.getText().removeSpan(span);
        }
    }

    /**
     * Verbose-only dump of every list and the current filters, run after each style command and
     * edit.
     */
    private void logSpans() {
        if (LogWriter.level <= Log.VERBOSE) {
            LogWriter.verbose("RichEditText", "logging all spaninfos and filters");
            LogWriter.verbose("RichEditText", "text is " + this.getText().length()
                    + " characters long");
            logSpanList(boldSpans);
            logSpanList(italicSpans);
            logSpanList(underlineSpans);
            logSpanList(foregroundSpans);
            logSpanList(backgroundSpans);
            logSpanList(sizeSpans);
            logSpanList(embedSpans);
            logSpanList(otherSpans);
            logSpanList(plainStyleSpans);
            logFilters();
        }
    }

    private static void logSpanList(List<SpanInfo> list) {
        if (LogWriter.level <= Log.VERBOSE) {
            if (list != null && list.size() != 0) {
                LogWriter.verbose("RichEditText", "printing span info");
                for (int i = 0; i < list.size(); i++) {
                    LogWriter.verbose("RichEditText", list.get(i).toString());
                }
            }
        }
    }

    private void logFilters() {
        if (LogWriter.level <= Log.VERBOSE) {
            LogWriter.verbose("RichEditText", "logging filters");
            InputFilter[] filters = this.getFilters();
            if (filters != null) {
                for (int i = 0; i < filters.length; i++) {
                    LogWriter.verbose("RichEditText", filters[i].toString());
                }
            }
        }
    }

    /**
     * Button states win over the mode setters; with no button, a flag keeps its last set value.
     */
    private void readToggleStates() {
        if (boldButton != null) {
            boldMode = boldButton.isChecked();
        }
        if (italicButton != null) {
            italicMode = italicButton.isChecked();
        }
        if (underlineButton != null) {
            underlineMode = underlineButton.isChecked();
        }
    }

    //apply styles
    public void applyTextSize(TextSizeOption sizeOption) {
        initSpanLists();
        // start is the larger selection bound and stop the smaller, so [stop, start) is the
        // selection whichever way it was dragged; they are equal for a bare caret.
        int start = Math.max(this.getSelectionStart(), this.getSelectionEnd());
        int stop = Math.min(this.getSelectionStart(), this.getSelectionEnd());
        // Listed spans come off the text before the lists change, so applyAllSpans below sets back
        // exactly the new state.
        unapplyAllSpans();
        readToggleStates();
        selectedTextSize = sizeOption.getSize();
        textSizeMode = true;

        // With a selection, older sizes are cut out of it and one AbsoluteSizeSpan covers it; the
        // cast truncates, so 18.7 becomes 18. With a bare caret only selectedTextSize and
        // textSizeMode change, and onTextChanged applies them to the next typed text.
        if (start > stop) {
            splitListSpans(sizeSpans, stop, start);
            addMergedSpan(sizeSpans, new AbsoluteSizeSpan((int) selectedTextSize), stop, start);
        }

        applyAllSpans();
        logSpans();
    }

    public void applyTextColor(TextColorOption colorOption) {
        initSpanLists();
        int start = Math.max(this.getSelectionStart(), this.getSelectionEnd());
        int stop = Math.min(this.getSelectionStart(), this.getSelectionEnd());
        unapplyAllSpans();
        readToggleStates();

        selectedTextColor = colorOption.getColor();
        textColorMode =
                this.selectedTextColor != getContext()
                        .getResources()
                        .getColor(R.color.customview_toolbar_1);
        // With the toolbar_1 color, textColorMode is false and the selection's foreground spans
        // are only cut, leaving it in the default color.
        if (start > stop) {
            splitListSpans(foregroundSpans, stop, start);
            if (textColorMode) {
                addMergedSpan(foregroundSpans, new ForegroundColorSpan(selectedTextColor),
                        stop, start);
            }
        }

        applyAllSpans();
        logSpans();
    }


    public void insertImage(ImageOption op) {
        if (op != null) {
            initSpanLists();
            int start = Math.max(this.getSelectionStart(), this.getSelectionEnd());
            int stop = Math.min(this.getSelectionStart(), this.getSelectionEnd());
            unapplyAllSpans();
            readToggleStates();

            Drawable d = getContext().getResources().getDrawable(op.getResId());
            // The drawable gets its intrinsic size as bounds, which ImageSpan uses to measure it.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

            // The image covers the option's text, or one space when that is empty, so the
            // ImageSpan always has a character to draw over.
            String text = !TextUtils.isEmpty(op.getText()) ? op.getText() : " ";

            final Editable editable = this.getEditableText();

            // This edit runs onTextChanged, which shifts and styles the lists; the ImageSpan is
            // then appended over the inserted characters [stop, stop + text.length()).
            if (start > stop) {
                editable.replace(stop, start, text, 0, text.length());
            } else {
                editable.insert(stop, text);
            }

            appendSpan(embedSpans, new ImageSpan(d, op.getSource(), ImageSpan.ALIGN_BOTTOM), stop, stop + text.length());

            applyAllSpans();
            logSpans();
        }
    }

    @Override
    public void onClick(View v) {
        if (LogWriter.level <= Log.DEBUG) {
            LogWriter.debug("RichEditText", "select start " + this.getSelectionStart()
                    + " select end " + this.getSelectionEnd());
        }
        initSpanLists();
        int start = Math.max(this.getSelectionStart(), this.getSelectionEnd());
        int stop = Math.min(this.getSelectionStart(), this.getSelectionEnd());
        int clickId = v.getId();
        unapplyAllSpans();
        readToggleStates();

        // For bold, italic and underline the mode read from the toggle buttons decides: on adds a
        // merged span over the selection, off cuts the selection out of existing ones. Without a
        // selection nothing changes here.
        if (boldClickId == clickId) {
            if (start > stop) {
                if (boldMode) {
                    addMergedSpan(boldSpans, new StyleSpan(Typeface.BOLD), stop, start);
                } else {
                    splitListSpans(boldSpans, stop, start);
                }
            }
        } else if (italicClickId == clickId) {
            if (start > stop) {
                if (italicMode) {
                    addMergedSpan(italicSpans, new StyleSpan(Typeface.ITALIC), stop, start);
                } else {
                    splitListSpans(italicSpans, stop, start);
                }
            }
        } else if (underlineClickId == clickId) {
            if (start > stop) {
                if (underlineMode) {
                    addMergedSpan(underlineSpans, new UnderlineSpan(), stop, start);
                } else {
                    splitListSpans(underlineSpans, stop, start);
                }
            }
        } else if (backgroundColorPallet.get(clickId) != 0) {
            selectedBackgroundColor = backgroundColorPallet.get(clickId);
            this.backColorMode =
                    selectedBackgroundColor != getContext()
                            .getResources()
                            .getColor(R.color.customview_richedittext_defaultbackcolor);
            if (start > stop) {
                splitListSpans(backgroundSpans, stop, start);
                if (backColorMode) {
                    addMergedSpan(backgroundSpans,
                            new BackgroundColorSpan(selectedBackgroundColor),
                            stop, start);
                }
            }
        }

        applyAllSpans();
        logSpans();
    }

    public void setAlwaysUseDefinedEnterAction(boolean alwaysUseDefinedEnterAction) {
        this.alwaysUseDefinedEnterAction = alwaysUseDefinedEnterAction;
    }

    public boolean getAlwaysUseDefinedEnterAction() {
        return this.alwaysUseDefinedEnterAction;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection res = super.onCreateInputConnection(outAttrs);
        // Clearing IME_FLAG_NO_ENTER_ACTION, which TextView sets for multi-line input, lets the
        // keyboard show the editor action on its enter key.
        if (alwaysUseDefinedEnterAction) {
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return res;
    }

    // extends the requested rectangle by 10dp at the bottom
    @Override
    public boolean requestRectangleOnScreen(Rect rectangle) {
        // Example: at density 2.0, 10 dp adds 20 px, so scrolling to the cursor leaves that margin
        // below it.
        rectangle.bottom += (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        return super.requestRectangleOnScreen(rectangle);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        if (LogWriter.level <= Log.DEBUG) {
            LogWriter.debug("RichEditText", "start is " + start
                    + " before is " + before + " after is " + after);
        }
        super.onTextChanged(text, start, before, after);
        // Lists are created if missing and toggle states read before anything changes; listed
        // spans then come off the text so the lists can be edited freely.
        initSpanLists();
        readToggleStates();
        unapplyAllSpans();

        // Growth: the new characters are [start + before, start + after). Example: typing "ab" at
        // 5 styles [5,7); replacing 1 character with 3 at 5 shifts from 6 by 2 and styles only
        // [6,8), so the replaced character keeps its old spans.
        if (after > before) {
            shiftSpans(start, before, after);

            // Each toggle either adds its style over the new characters or cuts it from spans the
            // shift stretched over them, so typing inside bold text with bold off leaves an
            // unbolded gap.
            if (boldMode) {
                addMergedSpan(boldSpans, new StyleSpan(Typeface.BOLD), start + before, start
                        + after);
            } else {
                splitListSpans(boldSpans, start + before, start + after);
            }
            if (italicMode) {
                addMergedSpan(italicSpans, new StyleSpan(Typeface.ITALIC), start + before, start
                        + after);
            } else {
                splitListSpans(italicSpans, start + before, start + after);
            }
            if (underlineMode) {
                addMergedSpan(underlineSpans, new UnderlineSpan(), start + before, start
                        + after);
            } else {
                splitListSpans(underlineSpans, start + before, start + after);
            }
            // Color, background and size are cut from the inserted range first, so a new value
            // replaces rather than overlaps neighbouring spans stretched over it.
            splitListSpans(foregroundSpans, start + before, start + after);
            if (textColorMode) {
                addMergedSpan(foregroundSpans, new ForegroundColorSpan(selectedTextColor),
                        start
                                + before, start + after);
            }
            splitListSpans(backgroundSpans, start + before, start + after);
            if (this.backColorMode) {
                addMergedSpan(backgroundSpans, new BackgroundColorSpan(selectedBackgroundColor),
                        start + before, start + after);
            }
            splitListSpans(sizeSpans, start + before, start + after);
            if (textSizeMode) {
                addMergedSpan(sizeSpans, new AbsoluteSizeSpan((int) selectedTextSize), start
                        + before, start + after);
            }
            // Every insertion gets a NORMAL span, keeping plainStyleSpans over new text.
            addMergedSpan(plainStyleSpans, new StyleSpan(Typeface.NORMAL), start + before, start
                    + after);

        } else {
            // Shrink or equal length: cut the removed tail [start + after, start + before), pull
            // later spans left by before - after, then re-merge entries that now meet. Example:
            // deleting 3 characters at 4 cuts [4,7), moves [7,10) to [4,7), and bold [0,4) joins
            // that moved bold into [0,7).
            removeSpansInRange(start + after, start + before);
            shiftSpans(start, before, after);
            mergeSpansInRange(start + after, start + before);
        }

        applyAllSpans();
        logSpans();
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The superclass runs the menu action first; the handler only hears the id afterwards.
        boolean res = super.onTextContextMenuItem(id);
        if (embedHandler != null) {
            embedHandler.onContextMenuItem(id);
        }
        return res;
    }

    /**
     * Copies the current filters into an array one longer with the new filter last; setFilters
     * replaces the whole array, so earlier filters are kept by this copy.
     */
    private void addFilter(InputFilter filter) {
        InputFilter[] filters = this.getFilters();
        int filtersLength = 0;

        if (filters != null) {
            filtersLength = filters.length;
        }
        InputFilter[] newFilters = new InputFilter[filtersLength + 1];
        for (int i = 0; i < filtersLength; i++) {
            newFilters[i] = filters[i];
        }
        newFilters[filtersLength] = filter;
        setFilters(newFilters);
    }

    /**
     * Matching uses equals, and the rebuilt array leaves out every equal entry.
     */
    public void removeFilter(InputFilter filter) {
        InputFilter[] preFilters = this.getFilters();
        if (preFilters != null) {
            boolean contained = false;

            for (int i = 0; i < preFilters.length; i++) {
                if (preFilters[i].equals(filter)) {
                    contained = true;
                    break;
                }
            }

            if (contained) {
                InputFilter[] newFilters = new InputFilter[preFilters.length - 1];
                int j = 0;
                for (int i = 0; i < preFilters.length; i++) {
                    if (!preFilters[i].equals(filter)) {
                        newFilters[j] = preFilters[i];
                        j++;
                    }
                }

                this.setFilters(newFilters);
                // For an embed filter, its span comes off the text; cutting the embed's own range
                // from embedSpans moves its start to its end, so the next applySpanList drops the
                // now-empty entry.
                if (filter instanceof EmbedFilter) {
                    EmbedSpanInfo info = ((EmbedFilter) filter).getInfo();
                    unapplySpan(info);
                    splitSpan(embedSpans, info, info.getStart(),
                            info.getEnd());
                }
            }
        }
    }

    public void insertEmbed(Embed embed, int start, int end) {
        // The handler hears about the embed before the EmbedLoader's work is queued on TaskRunner.
        if (embedHandler != null) {
            embedHandler.onEmbedLoad(embed);
        }
        TaskRunner.execute(new EmbedLoader(this).load(this, embed, start, end));
    }

    public void handleEmbedTap(float x, float y, int eventAction) {
        // Only touch-down counts; the line under y gives a start offset, and the first embed
        // filter whose [start, end) contains that offset is taken, so the test is per line, not
        // per character.
        if (eventAction == MotionEvent.ACTION_DOWN) {
            float editTextX = x;
            float editTextY = y;

            int line = this.getLayout().getLineForVertical((int) editTextY);
            int offset = this.getLayout().getLineStart(line);

            InputFilter[] filters = this.getFilters();
            float relXFromRight;
            float relYFromTop;

            EmbedFilter foundFilter = null;
            if (filters != null) {
                for (int i = 0; i < filters.length; i++) {
                    if ((filters[i] instanceof EmbedFilter) &&
                            offset >= ((EmbedFilter) filters[i]).getStart() &&
                            offset < ((EmbedFilter) filters[i]).getEnd()) {

                        foundFilter = (EmbedFilter) filters[i];
                        break;
                    }
                }
            }
            if (foundFilter != null) {
                // x is measured from the view's own x position and y from the top of the tapped
                // line.
                relXFromRight = editTextX - this.getX();
                relYFromTop = editTextY - this.getLayout().getLineTop(line);

                // the tap has to land in the area around the embed's remove icon
                if ((relXFromRight > Embed.removeIconX - (Embed.removeIconUnit * 4) &&
                        relXFromRight < Embed.removeIconX + (Embed.removeIconUnit * 2) &&
                        relYFromTop < Embed.removeIconUnit * 4 &&
                        relYFromTop > Embed.removeIconUnit * -2)) {
                    // Accepted box, with u = Embed.removeIconUnit: x within (removeIconX - 4u,
                    // removeIconX + 2u), y within (-2u, 4u). Example: u = 10 and removeIconX = 500
                    // accept x in (460, 520) and y in (-20, 40).
                    replaceEmbedWithLink(((EmbedFilter) foundFilter).getInfo());
                }
            }
        }
    }

    public void replaceEmbedWithLink(EmbedSpanInfo info) {
        // Same as the notifying variant with the handler told afterwards.
        replaceEmbedWithLinkNotify(info, true);
    }

    public void replaceEmbedWithLinkNotify(EmbedSpanInfo info, boolean notify) {
        // The filter's range and the SpanInfo's link range are read before removeFilter, which
        // moves the info's start to its end. Every span in the embed range then leaves both text
        // and lists, before a link and a default size are set.
        EmbedFilter filter = info.getFilter();
        int embedStart = filter.getStart();
        int embedEnd = filter.getEnd();
        int linkStart = info.getStart();
        int linkEnd = info.getEnd();
        removeFilter(filter);
        unapplyAllSpans();
        removeTextSpansInRange(embedStart, embedEnd);
        removeSpansInRange(embedStart, embedEnd);

        // The URLSpan's URL is the covered link text itself.
        addMergedSpan(embedSpans, new URLSpan(getText().subSequence(linkStart, linkEnd).toString()), linkStart, linkEnd);
        // getTextSize is in pixels, as is AbsoluteSizeSpan(int), so the former embed range shows
        // at the view's default size.
        addMergedSpan(sizeSpans, new AbsoluteSizeSpan((int) getTextSize()), embedStart, embedEnd);
        mergeSpansInRange(embedStart, embedEnd);

        applyAllSpans();
        // reloadEmbeds passes false when the handler isn't ready, so that batch of replacements
        // raises no onEmbedsChanged.
        if (notify && embedHandler != null) {
            embedHandler.onEmbedsChanged();
        }
    }

    public Editable getComposeText() {
        Editable composeText;
        // Returns null with no text; otherwise all work happens on a throwaway RichEditText,
        // leaving this editor's text, lists and filters untouched.
        if (this.getText() == null) {
            composeText = null;
        } else {
            RichEditText rteClone = new RichEditText(getContext());
            rteClone.setText(this.getText());
            // normalizeSpans on the clone rebuilds its lists from the copied spans and creates new
            // EmbedSpans with new Embed objects; its filters are then cleared.
            rteClone.normalizeSpans();
            rteClone.setFilters(new InputFilter[0]);

            List<EmbedSpan> parentEmbeds = new ArrayList<EmbedSpan>();

            // Collects this editor's EmbedSpans so the clone can take over their Embed objects.
            for (int i = 0; i < this.embedSpans.size(); i++) {
                if (this.embedSpans.get(i) instanceof EmbedSpan) {
                    parentEmbeds.add((EmbedSpan) this.embedSpans.get(i));
                }
            }

            // The loop ends once each of this editor's embeds has been paired. Pairing is by equal
            // Embed text, and each parent embed is used once, so two embeds with equal text pair
            // in order.
            for (int i = 0; i < rteClone.embedSpans.size() && parentEmbeds.size() > 0; i++) {
                if (rteClone.embedSpans.get(i) instanceof EmbedSpan) {
                    EmbedSpan embedSpan = (EmbedSpan) rteClone.embedSpans.get(i);

                    // take over the matching embed of this editor
                    for (int j = 0; j < parentEmbeds.size(); j++) {
                        if (embedSpan.getEmbed().text.equals(parentEmbeds.get(j).getEmbed().text)) {
                            embedSpan.setEmbed(parentEmbeds.get(j).getEmbed());
                            parentEmbeds.remove(j);
                            break;
                        }
                    }

                    int start = embedSpan.getStart();
                    int end = embedSpan.getEnd();

                    // These edits run the clone's onTextChanged, which changes its lists; leftover
                    // spans in the new content are removed and i is stepped back to examine the
                    // same slot again.
                    String embedContent = embedSpan
                            .getEmbed()
                            .getContent();
                    // replace the embed text with its content
                    rteClone.setText(rteClone.getText().delete(start, end));
                    rteClone.setText(rteClone.getText().insert(start, embedContent));
                    // in case of remain span
                    rteClone.removeSpansInRange(start, start + embedContent.length());

                    i--;
                }
            }

            // map editor text sizes to their compose sizes
            rteClone.unapplyAllSpans();
            // Each size span gets a new AbsoluteSizeSpan from TextSizeOption's map, or 15 when the
            // editor size has no entry; the old objects were taken off the text first so they
            // don't stay set next to the new ones.
            SparseIntArray labelSizeMap = TextSizeOption.getSizeMap();
            for (int i = 0; i < rteClone.sizeSpans.size(); i++) {
                SpanInfo span = rteClone.sizeSpans.get(i);
                if (span.getSpan() instanceof AbsoluteSizeSpan) {
                    span.setSpan(new AbsoluteSizeSpan(labelSizeMap.get(
                            ((AbsoluteSizeSpan) span.getSpan()).getSize(),
                            15)));
                }
            }
            rteClone.applyAllSpans();

            composeText = rteClone.getText();

            if (LogWriter.level <= Log.DEBUG) {
                LogWriter.debug("RichEditText", "compose text = " + composeText);
            }

            // Failures of the explicit finalize call are only logged at debug level.
            try {
                rteClone.finalize();
            } catch (Throwable e) {
                if (LogWriter.level <= Log.DEBUG) {
                    LogWriter.debug("RichEditText", "getComposeText() exception ", e);
                }
            }
        }

        return composeText;
    }

    // finds the embeds between pairs of split markers together with their positions
    public static Pair<List<Embed>, List<Pair<Integer, Integer>>> splitEmbeds(CharSequence text,
            RichEditText editor) {
        // Markers are the character U+FFFF in Spanned text and its numeric entity otherwise. Every
        // second marker closes a pair, and the embed runs from the opening marker's start to the
        // closing marker's end. Example: "a", marker, "xy", marker, "b" has markers at 1 and 4,
        // giving one embed over (1, 5); an unpaired last marker yields nothing.
        Pattern pattern = Pattern.compile("&#65535;");
        if (text instanceof Spanned) {
            pattern = Pattern.compile("\uFFFF");
        }

        Matcher matcher = pattern.matcher(text);
        List<Embed> embeds = new ArrayList<Embed>();

        List<Pair<Integer, Integer>> positions = new ArrayList<Pair<Integer, Integer>>();

        boolean even = true;
        int pos = 0;

        while (matcher.find()) {
            int end = matcher.end();

            if (!even) {
                CharSequence content = text.subSequence(pos, end);
                embeds.add(new Embed(editor, content));
                positions.add(new Pair(pos, end));
            }

            even = !even;
            // pos becomes this marker's start, so after an opening marker it records where the
            // embed begins.
            pos = matcher.start();
        }

        return new Pair(embeds, positions);
    }

    public void reloadEmbeds() {
        // Remove editor bounded embeds
        if (reloading) {
            // The first run only sets reloading; later runs first remove existing EmbedSpans and
            // their filters so embeds are not doubled.
            removeEmbeds();
        } else {
            reloading = true;
        }

        // Find out all embeds available
        Pair<List<Embed>, List<Pair<Integer, Integer>>> tagRes = splitEmbeds(getText(), this);

        List<Embed> embeds = tagRes.first;
        List<Pair<Integer, Integer>> positions = tagRes.second;

        // reload embeds
        for (int i = positions.size() - 1; i >= 0; i--) {
            // Pairs are handled from last to first; positions and embeds share indices.
            int start = positions.get(i).first;
            int stop = positions.get(i).second;

            // Skip embeds without an editor
            Embed embed = embeds.get(i);
            if (embed.editor != null) {
                try {
                    insertEmbed(embeds.get(i), start, stop);
                } catch (Exception ex) {
                    // One failing embed stops the rest: all embeds are removed and spans
                    // re-applied from the lists.
                    if (LogWriter.level <= Log.ERROR) {
                        LogWriter.error("RichEditText",
                                "construct embed from reload embeds error", ex);
                    }
                    removeEmbeds();
                    unapplyAllSpans();
                    applyAllSpans();
                    return;
                }
            }
        }

        if (getEmbedHandler() != null && !getEmbedHandler().isReady()) {

            // While the handler reports not ready, each EmbedSpan is turned back into a link
            // without notifying. They are copied first because replaceEmbedWithLinkNotify removes
            // entries from embedSpans, which a for-each over that list would not allow.
            List<EmbedSpan> loadingEmbeds = new ArrayList<EmbedSpan>();
            for (SpanInfo s : embedSpans) {
                if (s instanceof EmbedSpan) {
                    loadingEmbeds.add((EmbedSpan) s);
                }
            }

            for(EmbedSpan s : loadingEmbeds) {
                replaceEmbedWithLinkNotify(s, false);
            }
        }
    }

}

package com.yahoo.mobile.client.share.search.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.client.android.res.Colors;
import com.yahoo.mobile.client.android.res.Dimens;
import com.yahoo.mobile.client.android.res.Strings;
import com.yahoo.mobile.client.android.res.Styleables;
import com.yahoo.mobile.client.share.search.util.FontUtils;

/**
 * A selectable item container.
 *
 * This container has a base view, which has been added to the container.
 * The base view will be covered by an overlay when the container is selected.
 */
public class SelectableContainerView extends FrameLayout implements Checkable {

    private boolean checked;
    private TextView overlayView;
    private View baseView;
    private ImageView cornerButton;

    /**
     * The base view is required; a null base view fails in attachBaseView.
     */
    public SelectableContainerView(final Context context, View baseView) {
        super(context);
        initialize(null, 0, baseView);
    }

    /**
     * Initializes this view.
     *
     * @param attrs Attributes used for attaching the base view.
     * @param defStyle default view style
     */
    private void initialize(final AttributeSet attrs, final int defStyle, View baseView) {
        // load attributes
        loadAttributes(attrs, defStyle);

        // attach base view
        attachBaseView(baseView);

        // create overlay view
        createOverlay();

        // set initial status
        setChecked(checked);
    }

    /**
     * Loads the attributes
     *
     * @param attrs Attributes used for attaching the base view.
     * @param defStyle default view style
     */
    private void loadAttributes(final AttributeSet attrs, final int defStyle) {
        // Load attributes
        TypedArray attributes = getContext().obtainStyledAttributes(
                attrs, Styleables.SelectableCell, defStyle, 0);

        // With null attrs only the default style value or false applies, so the view starts
        // unchecked unless the style sets it.
        checked = attributes.getBoolean(Styleables.SelectableCell_checked, false);

        attributes.recycle();
    }

    /**
     * Attach the base view to the parent view.
     */
    private void attachBaseView(View baseView){
        // The base view is added before the overlay so the overlay is drawn on top of it.
        this.baseView = baseView;

        // Let the container handle touch events instead of the base view.
        this.baseView.setClickable(false);
        // The container becomes the base view's parent, so the base view must not already have a
        // parent.
        this.addView(this.baseView);
    }

    /**
     * Creates the overlay
     */
    private void createOverlay(){
        overlayView = new TextView(getContext());
        FrameLayout.LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        overlayView.setLayoutParams(params);
        // The overlay fills the container and, with its centered checkmark glyph, covers the base
        // view completely when checked.
        overlayView.setBackgroundColor(getResources().getColor(Colors.selectable_container_view_overlay));

        overlayView.setTypeface(FontUtils.getIconTypeface(getContext()));
        overlayView.setText(getResources().getString(Strings.yssdk_checkmark_icon));
        overlayView.setTextColor(Color.WHITE);

        overlayView.setGravity(Gravity.CENTER);
        overlayView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(Dimens.yssdk_share_bar_font_icon_size));

        this.addView(overlayView);
    }


    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;

        // setChecked can run before the overlay exists, so only the flag is stored then.
        if(overlayView != null) {
            // INVISIBLE, not GONE, keeps the overlay measured and laid out while it is hidden.
            overlayView.setVisibility(checked ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        if (checked) {
            setChecked(false);
        } else {
            setChecked(true);
        }
    }


    /**
     * @return The corner image view
     */
    public ImageView getCornerButton() {
        return cornerButton;
    }

    /**
     * Sets the view's gravity, a closer corner
     *
     * @param corner The container corner
     */
    public void setCornerButtonGravity(final int corner) {
        // cornerButton is never assigned in this class, so these corner methods do nothing unless
        // it is set somewhere else.
        if (cornerButton != null) {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) cornerButton.getLayoutParams();
            param.gravity = corner;
            cornerButton.setLayoutParams(param);
            cornerButton.invalidate();
        }
    }

    /**
     * Set corner button visibility
     *
     * @param visibility The desired state, either View.VISIBLE, View.INVISIBLE, or View.GONE
     */
    public void setCornerButtonVisibility(final int visibility) {
        if (cornerButton != null) {
            cornerButton.setVisibility(visibility);
        }
    }

    /**
     * Returns the base view defining the container.
     * This is the main view that the container will wrap around
     *
     * @return The base view
     */
    public View getBaseView() {
        return baseView;
    }

    /**
     * Sets the base view defining the container.
     * This is the main view that the container will wrap around
     *
     * @param baseView The new base view that will be wrapped around by the container
     */
    public void setBaseView(View baseView) {
        // Unlike attachBaseView, this does not add the new view or remove the old one; it only
        // replaces the reference.
        this.baseView = baseView;

        // Let the container handle touch events instead of the base view.
        this.baseView.setClickable(false);
    }
}

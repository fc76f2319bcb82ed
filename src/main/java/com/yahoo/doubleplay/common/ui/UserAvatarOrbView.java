/*
 * Shows a user's avatar in a FrameLayout. The constructor resolves colors, text size and a badge
 * flag from XML attributes into an AvatarStyle. bindUser derives up to two initials from the name,
 * builds an InitialsDrawable placeholder from that style, passes it with the URL to loadImage, and
 * then sets an accessibility description. Both methods need onFinishInflate to have found the
 * child views first.
 */
package com.yahoo.doubleplay.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.yahoo.doubleplay.UserAvatarStyleables;
import com.yahoo.doubleplay.common.util.AvatarStyle;
import com.yahoo.doubleplay.common.util.ImageLoader;
import com.yahoo.doubleplay.common.util.StringUtils;
import com.yahoo.mobile.client.android.yahoo.R;

/**
 * A user avatar that shows the user's image, with an initials drawable as placeholder.
 */
public class UserAvatarOrbView extends FrameLayout {

    public int backgroundColor;
    public int initialsColor;
    public int initialsTextSize;
    public boolean showBadge;
    /**
     * The constructor replaces this with a style built from the resolved attributes, and bindUser
     * changes that instance in place, so width, height and initials carry over between calls.
     */
    public AvatarStyle avatarStyle = new AvatarStyle();

    public ImageView orbImage;
    public ImageView badgeImage;

    /**
     * Creates the orb and reads its style attributes.
     *
     * @param context the view's context
     */
    public UserAvatarOrbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int defaultBackgroundColor = ContextCompat.getColor(context, R.color.default_card_user_avatar_orb_bg_color);
        int defaultInitialsTextColor = ContextCompat.getColor(context, R.color.default_card_user_avatar_orb_initials_text_color);
        int defaultTextSize = getResources().getDimensionPixelSize(R.dimen.default_card_avatar_text_size);

        if (attrs == null) {
            showBadge = false;
            backgroundColor = defaultBackgroundColor;
            initialsColor = defaultInitialsTextColor;
            initialsTextSize = defaultTextSize;
        } else {
            final TypedArray attributesArray = context.getTheme().obtainStyledAttributes(
                    attrs,
                    UserAvatarStyleables.UserAvatarOrbView,
                    0,
                    0);
            try {
                // Indices 0 to 3 read, in order, the background color, the badge flag, the
                // initials color and the text size from UserAvatarStyleables.UserAvatarOrbView,
                // and each falls back to its default when the attribute is absent.
                showBadge = attributesArray.getBoolean(1,
                        false);
                backgroundColor = attributesArray.getColor(0,
                        defaultBackgroundColor);
                initialsColor = attributesArray.getColor(2,
                        defaultInitialsTextColor);
                initialsTextSize = attributesArray.getDimensionPixelSize(3,
                        defaultTextSize);
            } finally {
                // Recycling in finally returns the TypedArray even if a getter throws, and the
                // array must not be read afterwards.
                attributesArray.recycle();
            }
        }

        // Style used to build the initials placeholder drawable
        AvatarStyle style = new AvatarStyle();
        style.backgroundColor = backgroundColor;
        style.initialsColor = initialsColor;
        style.initialsSize = initialsTextSize;
        style.imageSize = coil.size.j.z(getContext());
        avatarStyle = style;
    }

    public final void loadImage(String resourcePath, Drawable placeHolder) {
        // orbImage is null until onFinishInflate has run, so calling this earlier fails.
        ImageView imageView = orbImage;
        ImageRequest.ImageRequestOptions imageRequestOptions = new ImageRequest.ImageRequestOptions();
        imageRequestOptions.placeholder = placeHolder;
        ImageLoader.instance.load(imageView, resourcePath, imageRequestOptions);

        if (!showBadge) {
            badgeImage.setVisibility(GONE);
        } else {
            // When showBadge is set, the badge's background and image are cleared to resource 0
            // before it is hidden.
            badgeImage.setBackgroundResource(0);
            badgeImage.setImageResource(0);
            badgeImage.setVisibility(GONE);
        }
    }

    public final void bindUser(String userIconUrl, String userName) {
        // getLayoutParams is null until a parent has given the view params. MATCH_PARENT and
        // WRAP_CONTENT pass into the style as their negative constants.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        AvatarStyle avatarStyle = this.avatarStyle;
        avatarStyle.width = layoutParams.width;
        avatarStyle.height = layoutParams.height;

        StringBuilder sb;

        if (!StringUtils.isEmpty(userName)) {
            // Dots and underscores are stripped before splitting on single spaces, so "mary_jane
            // o.smith" becomes "maryjane osmith", which gives "mo" and then "MO".
            String removeSpecialCharsForInitials = userName.replaceAll("[._]", "");
            String[] nameArr = removeSpecialCharsForInitials.split(" ");
            sb = new StringBuilder();
            // Initials come from at most the first two words, stopping at an empty one
            for (int i = 0; i < nameArr.length && i < 2; i++) {
                String name = nameArr[i];
                // split keeps leading empty strings, so " ann" yields ["", "ann"] and the loop
                // stops at once with no initials, while "ann" alone gives "A".
                if (StringUtils.isEmpty(name)) {
                    break;
                }
                sb.append(name.charAt(0));
            }
        } else {
            sb = new StringBuilder();
        }
        // An empty or null name leaves the initials empty, and toUpperCase uses the default
        // locale.
        avatarStyle.initials = sb.toString().toUpperCase();
        // Use an initials drawable as placeholder only when every style value is set
        InitialsDrawable drawable = null;
        // initials is never null here, so the check turns on the numeric fields and imageSize. If
        // any of the numeric fields equals -123456, drawable stays null and loadImage gets no
        // placeholder.
        if (avatarStyle.width != -123456 &&
                avatarStyle.height != -123456 &&
                avatarStyle.backgroundColor != -123456 &&
                avatarStyle.initials != null &&
                avatarStyle.initialsSize != -123456 &&
                avatarStyle.initialsColor != -123456 &&
                avatarStyle.imageSize != null) {
            drawable = new InitialsDrawable(avatarStyle.width, avatarStyle.height,
                    avatarStyle.initials, avatarStyle.imageSize);
            // Each paint change is followed by invalidateSelf so the drawable redraws with the new
            // color and text size, and the text steps are skipped when textPaint is null.
            drawable.backgroundPaint.setColor(avatarStyle.backgroundColor);
            drawable.invalidateSelf();
            Paint textPaint = drawable.textPaint;
            if (textPaint != null) {
                textPaint.setColor(avatarStyle.initialsColor);
                drawable.invalidateSelf();
            }
            textPaint = drawable.textPaint;
            if (textPaint != null) {
                textPaint.setTextSize(avatarStyle.initialsSize);
                drawable.invalidateSelf();
            }
        }
        loadImage(userIconUrl, drawable);

        final Context context = getContext();
        String contentDescription = context.getString(R.string.user_avatar_description,
                (userName == null) ? "" : userName);
        final boolean isClickable = isClickable();
        if (isClickable) {
            contentDescription = context.getString(R.string.dummy_button_cd, contentDescription);
        }
        setContentDescription(contentDescription);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        orbImage = findViewById(R.id.user_avatar_orb_image);
        badgeImage = findViewById(R.id.user_avatar_badge);
    }
}

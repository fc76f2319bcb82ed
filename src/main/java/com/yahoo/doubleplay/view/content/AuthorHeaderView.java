/*
 * Builds an author profile header with a background, avatar, signature, name and title line, bio,
 * follow label and social icons. init inflates the layout, finds the views, loads two Roboto
 * typefaces, sets expandState to None and wires the click listeners. bindAuthor fills the images
 * and text, and bindSocialAliases records each social handle and shows or hides its icon. The bio
 * shows five lines or all of them: while expandState is None a runnable decides after layout,
 * otherwise updateExpandToggle applies the state at once. Package-private fields are shared with
 * the listener and runnable classes that receive this view.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.android.fonts.FontFamily;
import com.yahoo.android.fonts.FontManager;
import com.yahoo.doubleplay.AnimRes;
import com.yahoo.doubleplay.DimenRes;
import com.yahoo.doubleplay.DrawableRes;
import com.yahoo.doubleplay.IdRes;
import com.yahoo.doubleplay.LayoutIds;
import com.yahoo.doubleplay.StringRes;
import com.yahoo.doubleplay.model.content.AuthorData;
import com.yahoo.doubleplay.model.content.AuthorSocialAlias;
import com.yahoo.doubleplay.di.ServiceLocator;
import com.yahoo.doubleplay.adapter.CustomTypefaceSpan;
import com.yahoo.mobile.common.util.DrawableUtils;
import com.yahoo.doubleplay.common.util.ImageLoader;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.LetterSpacingTextView;
import com.yahoo.mobile.client.android.fuji.widget.OrbImageView;

import java.util.List;

public class AuthorHeaderView extends RelativeLayout {

    Context context;
    private ImageView backgroundImage;
    OrbImageView avatarView;
    private ImageView signatureImage;
    private LetterSpacingTextView nameView;
    TextView bioView;
    TextView showMoreView;
    ImageView showMoreIcon;
    private LetterSpacingTextView followView;
    ImageView tumblrIcon;
    ImageView twitterIcon;
    ImageView facebookIcon;

    /**
     * None means no expand state has been chosen yet; setBio and updateExpandToggle branch on it.
     */
    ExpandState expandState;

    private Resources resources;
    private Typeface regularTypeface;
    private Typeface boldTypeface;

    private AuthorData authorData;
    private boolean hasTumblr;
    /**
     * Each handle is null when the latest aliases lack that network.
     */
    String tumblrHandle;
    private boolean hasTwitter;
    String twitterHandle;
    private boolean hasFacebook;
    String facebookHandle;
    /**
     * Holds the last non-empty bio; binding an author without a bio does not clear it.
     */
    String bio;


    public AuthorHeaderView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, LayoutIds.author_header_view, this);

        this.context = context;
        resources = getResources();

        regularTypeface = FontManager.getTypeface(context, FontFamily.ROBOTO_REGULAR);
        boldTypeface = FontManager.getTypeface(context, FontFamily.ROBOTO_BOLD);

        tumblrIcon = (ImageView) findViewById(IdRes.ivAuthorTumblrHandle);
        twitterIcon = (ImageView) findViewById(IdRes.ivAuthorTwitterHandle);
        facebookIcon = (ImageView) findViewById(IdRes.ivAuthorFacebookHandle);

        backgroundImage = (ImageView) findViewById(IdRes.ivAuthorBackgroundImage);
        signatureImage = (ImageView) findViewById(IdRes.ivAuthorSignature);
        nameView = (LetterSpacingTextView) findViewById(IdRes.tvAuthorName);
        bioView = (TextView) findViewById(IdRes.tvAuthorBio);
        showMoreView = (TextView) findViewById(IdRes.tvShowMoreOrLess);
        showMoreIcon = (ImageView) findViewById(IdRes.ivShowMoreOrLessIcon);
        followView = (LetterSpacingTextView) findViewById(IdRes.tvFollowAuthor);
        avatarView = (OrbImageView) findViewById(IdRes.ivAuthorAvatar);

        // The dimension is added as extra spacing and the multiplier stays 1.
        bioView.setLineSpacing(resources.getDimension(DimenRes.author_bio_line_spacing),1);

        nameView.setLetterSpacing(0.7f);
        followView.setLetterSpacing(0.7f);

        // Starting at None makes the first setBio wait for layout before choosing a state.
        expandState = ExpandState.None;

        setClickListeners();
    }

    public void bindAuthor(final AuthorData author) {
        authorData = author;

        ImageLoader imageLoader = ServiceLocator.getInstance().getImageLoader();
        // Each optional image is hidden when its URL is empty and shown again when a later bind
        // supplies one.
        if (!TextUtils.isEmpty(author.getBackgroundUrl())) {
            backgroundImage.setVisibility(VISIBLE);
            imageLoader.loadBackgroundImage(author.getBackgroundUrl(), backgroundImage);
        } else {
            backgroundImage.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(author.getAvatarUrl())) {
            avatarView.setVisibility(VISIBLE);
            // Load the avatar through the main thread's message queue
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new AvatarLoadRunnable(this, imageLoader, author));
        } else {
            avatarView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(author.getSignatureUrl())) {
            signatureImage.setVisibility(VISIBLE);
            imageLoader.loadBackgroundImage(author.getSignatureUrl(), signatureImage);
        } else {
            signatureImage.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(author.getTitle())) {
            // Hyphens are stripped from the title. Example: name "Ann" and title "Senior-Editor"
            // give "ANN / SENIOREDITOR". The name must be non-null.
            setRegularLetterSpacedText(this.nameView,
                    author.getName().toUpperCase() + " / "
                            + (author.getTitle().toUpperCase()).replace("-", ""));
        } else {
            // Without a title, the author_title string resource follows the name.
            setRegularLetterSpacedText(this.nameView,
                    author.getName().toUpperCase() + " / "
                            + getResources().getString(StringRes.author_title));
        }

        // An empty bio hides the bio view but leaves the toggle views as they were.
        if (!TextUtils.isEmpty(author.getBio())) {
            bio = author.getBio();
            bioView.setVisibility(VISIBLE);
            setBio(bio);

        } else {
            bioView.setVisibility(GONE);
        }

        // Example: name "Ann" gives "FOLLOW ANN".
        setRegularLetterSpacedText(followView, "follow".toUpperCase() + " " + author.getName().toUpperCase());
    }

    public void bindSocialAliases(List<AuthorSocialAlias> aliases) {
        hasFacebook = false;
        facebookHandle = null;
        hasTwitter = false;
        twitterHandle = null;
        hasTumblr = false;
        tumblrHandle = null;
        // A null or empty list leaves every flag false, so all three icons are hidden.
        if (aliases != null && !aliases.isEmpty()) {
            for (AuthorSocialAlias alias : aliases) {
                // Types are matched exactly and case-sensitively; if a type appears twice, the
                // last alias's handle is kept.
                if (TextUtils.equals(alias.getType(), "facebook")) {
                    hasFacebook = true;
                    facebookHandle = alias.getHandle();
                }
                if (TextUtils.equals(alias.getType(), "twitter")) {
                    hasTwitter = true;
                    twitterHandle = alias.getHandle();
                }
                if (TextUtils.equals(alias.getType(), "tumblr")) {
                    hasTumblr = true;
                    tumblrHandle = alias.getHandle();
                }
            }
        }

        // The has* flags are reset on each call, so icons from an earlier call are hidden when
        // later aliases do not include them.
        if (hasTumblr) {
            showTumblrIcon();
        } else {
            tumblrIcon.setVisibility(GONE);
        }
        if (hasTwitter) {
            showTwitterIcon();
        } else {
            twitterIcon.setVisibility(GONE);
        }
        if (hasFacebook) {
            showFacebookIcon();
        } else {
            facebookIcon.setVisibility(GONE);
        }
    }


    private void setRegularLetterSpacedText(LetterSpacingTextView textView, String text) {

        // Empty text leaves the view's previous text in place.
        if (StringUtils.isNotEmpty((CharSequence) text)) {
            Spannable textSpannable = new SpannableString(text);
            // The span covers the whole string, so all of it uses the regular typeface.
            textSpannable.setSpan(new CustomTypefaceSpan(regularTypeface),
                    0, textSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(textSpannable);
        }
    }

    /**
     * Same as setRegularLetterSpacedText but for a plain TextView.
     */
    private void setRegularText(TextView textView, String text) {

        if (StringUtils.isNotEmpty((CharSequence) text)) {
            Spannable textSpannable = new SpannableString(text);
            textSpannable.setSpan(new CustomTypefaceSpan(regularTypeface),
                    0, textSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(textSpannable);
        }
    }

    /**
     * Same pattern with the bold typeface, used for the "more" and "less" labels.
     */
    private void setBoldText(TextView textView, String text) {

        if (StringUtils.isNotEmpty((CharSequence) text)) {
            Spannable textSpannable = new SpannableString(text);
            textSpannable.setSpan(new CustomTypefaceSpan(boldTypeface),
                    0, textSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(textSpannable);
        }
    }

    private void showTumblrIcon() {
        tumblrIcon.setVisibility(VISIBLE);
        tumblrIcon.setImageDrawable(DrawableUtils.getDrawable(context, DrawableRes.tumblr_available));
        Animation animation = AnimationUtils.loadAnimation(getContext(),
                AnimRes.dpsdk_fadein);
        tumblrIcon.startAnimation(animation);
        // Each call sets a new touch listener, replacing the one from an earlier bind.
        tumblrIcon.setOnTouchListener(new TumblrTouchListener(this));
    }

    private void showTwitterIcon() {
        twitterIcon.setVisibility(VISIBLE);
        twitterIcon.setImageDrawable(DrawableUtils.getDrawable(context, DrawableRes.twitter_available));
        final Animation animation = AnimationUtils.loadAnimation(context,
                AnimRes.dpsdk_fadein);
        twitterIcon.startAnimation(animation);
        twitterIcon.setOnTouchListener(new TwitterTouchListener(this));
    }

    private void showFacebookIcon() {
        facebookIcon.setVisibility(VISIBLE);
        facebookIcon.setImageDrawable(DrawableUtils.getDrawable(context, DrawableRes.facebook_available));
        final Animation animation = AnimationUtils.loadAnimation(context,
                AnimRes.dpsdk_fadein);
        facebookIcon.startAnimation(animation);
        facebookIcon.setOnTouchListener(new FacebookTouchListener(this));
    }

    private void setBio(final String bio) {
        setRegularText(this.bioView, bio);
        if (expandState == ExpandState.None) {
            // The expand state is not known yet, so decide after
            // the bio has been laid out
            bioView.post(new BioLayoutRunnable(this));
        } else {
            // If we do, we can update the views and toggle
            // immediately
            updateExpandToggle(expandState);
        }
    }

    void updateExpandToggle(final ExpandState state) {
        // Both toggle views become visible whenever this runs, whatever the state.
        showMoreView.setVisibility(VISIBLE);
        showMoreIcon.setVisibility(VISIBLE);

        // Any state other than ShowMore, including None, gives the collapsed view.
        if (state == ExpandState.ShowMore) {
            // We want to show all lines
            bioView.setMaxLines(Integer.MAX_VALUE);
            bioView.setEllipsize(null);

            // Link should swap with "less"
            setBoldText(showMoreView, "less");

            // Flip icon
            showMoreIcon.setImageDrawable(DrawableUtils.getDrawable(context, DrawableRes.login_arrow_up));
        } else {
            // We want a constrained number of lines
            bioView.setMaxLines(5);
            // Collapsed bios show at most 5 lines, ending with an ellipsis.
            bioView.setEllipsize(TextUtils.TruncateAt.END);

            setBoldText(showMoreView, "more");

            // Flip the icon back
            showMoreIcon.setImageDrawable(DrawableUtils.getDrawable(context, DrawableRes.login_arrow_down));
        }
    }

    private void setClickListeners() {

        // Only showMoreView is null-checked; showMoreIcon is expected to be present whenever it
        // is.
        if (showMoreView != null) {
            ShowMoreClickListener showMoreListener = new ShowMoreClickListener(this);
            showMoreView.setOnClickListener(showMoreListener);
            showMoreIcon.setOnClickListener(new ShowMoreIconClickListener(this));

        }
        // Tapping the bio text has its own listener, separate from the toggle views.
        bioView.setOnClickListener(new BioClickListener(this));
    }

}

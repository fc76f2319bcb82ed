/*
 * Shows either a provider logo or an author name for an item. The logo is used only when the item
 * wants a logo and has a non-empty provider name for the current locale. currentPost remembers the
 * item most recently bound on the logo path, so rebinding the same uuid while the logo is already
 * visible skips reloading it. resolveProviderName chooses between the localized and the default
 * provider name.
 */
package com.yahoo.doubleplay.stream.presentation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.consumption.presentation.view.ProviderLogoImageView;
import com.yahoo.doubleplay.stream.presentation.model.Author;
import com.yahoo.mobile.client.android.yahoo.R;

import internal.news.core.ViewUtils;
import internal.news.core.common.util.LocaleUtils;
import com.yahoo.mobile.client.share.util.StringUtil;
import internal.news.core.presentation.stream.items.ProviderItem;
import internal.news.core.presentation.stream.view.ActionHandlerAware;
import internal.news.core.presentation.stream.view.Bindable;
import internal.news.core.provider.action.ProviderActionHandler;

public class StreamCardProviderView extends RelativeLayout implements Bindable<ProviderItem>, ActionHandlerAware<ProviderActionHandler> {

    public TextView providerName;
    public ProviderLogoImageView providerLogo;
    /**
     * Updated only on the logo path, never when the author name is shown.
     */
    public ProviderItem currentPost;
    public StreamPosition position;

    public StreamCardProviderView(Context context, AttributeSet attr) {
        super(context, attr, 0);
    }

    public StreamCardProviderView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        providerName = findViewById(R.id.provider_name);
        providerLogo = findViewById(R.id.provider_logo);
    }

    @Override
    public void setActionHandler(ProviderActionHandler actionHandler) {
        providerLogo.setActionHandler(actionHandler);
    }

    @Override
    public void bind(ProviderItem item, StreamPosition position) {
        this.position = position;

        final boolean localeHasValidTitle = !StringUtil.isEmpty(resolveProviderName(item));
        // Both conditions must hold for the logo path; otherwise the author name is shown.
        final boolean showProviderLogo = item.showsProviderLogo() && localeHasValidTitle;

        // if we don't have a logo, show the author
        if (!showProviderLogo) {
            providerName.setVisibility(View.VISIBLE);
            providerLogo.setVisibility(View.GONE);
            String name = "";
            // Uses the same priority as the news row: the author override, then the first author's
            // display name, then an empty string.
            String overrideAuthor = null;
            Author firstAuthor = null;
            if (!ViewUtils.isNullOrEmpty(item.getAuthors())) {
                firstAuthor = item.getAuthors().get(0);
            }

            if (item.hasAuthorOverride()) {
                overrideAuthor = item.getAuthorOverride();
            } else if (firstAuthor != null) {
                overrideAuthor = firstAuthor.displayName;
            }
            name = overrideAuthor != null ? overrideAuthor : "";
            providerName.setText(name);
        } else if (StringUtil.isEmpty(resolveProviderName(item))) {
            providerLogo.setImageDrawable(null);
        } else if (currentPost == null || !StringUtil.areEqual(currentPost.getUuid(), item.getUuid()) || providerLogo.getVisibility() != View.VISIBLE) {
            currentPost = item;
            providerName.setVisibility(View.GONE);
            providerLogo.setVisibility(View.VISIBLE);
            providerLogo.loadLogo(item);
        } else {
            // The latest object is stored even when its uuid matches, so later comparisons use it.
            currentPost = item;
        }
    }

    public final String resolveProviderName(final ProviderItem item) {
        // A localized context reads the localized name and any other context reads the default
        // name.
        return LocaleUtils.isLocalized(getContext()) ? item.getLocalizedProviderName() : item.getProviderName();
    }
}

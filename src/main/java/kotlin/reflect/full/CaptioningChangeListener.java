package kotlin.reflect.full;

import com.dratemex.mobile.client.android.player.ui.captions.CaptionStyle;

import java.util.Locale;

/**
 * The player's caption settings listener: what the system captioning
 * support tells when the user's caption font scale ({@link #x}), locale ({@link #y}) or style
 * ({@link #z}) changes.
 */
public abstract class CaptioningChangeListener {
    public abstract void x(float scale);

    public abstract void y(Locale locale);

    public abstract void z(CaptionStyle style);
}

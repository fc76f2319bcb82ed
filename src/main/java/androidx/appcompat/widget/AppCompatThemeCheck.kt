package androidx.appcompat.widget

import android.content.Context
import android.util.Log

/**
 * A shrunk AppCompat widget helper, made with a context and a kind. Kind 1 is the theme check the
 * ad container runs before it inflates a GAM native ad layout (AppCompat widgets in it need an
 * AppCompat theme): a context whose theme lacks AppCompat's attributes is logged as an error, as
 * AppCompat's own `ThemeUtils` check does.
 */
class AppCompatThemeCheck(context: Context, kind: Int) {
    init {
        if (kind == 1) {
            val attributes = context.obtainStyledAttributes(androidx.appcompat.R.styleable.AppCompatTheme)
            try {
                if (!attributes.hasValue(androidx.appcompat.R.styleable.AppCompatTheme_windowActionBar)) {
                    Log.e("ThemeUtils", "The GAM native ad layout uses AppCompat widgets, which need a Theme.AppCompat theme (or a descendant).")
                }
            } finally {
                attributes.recycle()
            }
        }
    }
}

package landaZo.core.presentation.base;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import landaZo.common.options.theme.LandaZoThemeParams;
import landaZo.core.R;
import landaZo.core.domain.appenum.ToolbarType;
import landaZo.core.utils.BrandColorManager;

/**
 * Base of the conversation SDK's screens: shows the screen's layout, and gives its toolbar, the
 * spot's brand colour and the theme params that the launching intent carries.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private final int layoutId;
    private final BrandColorManager brandColorManager = new BrandColorManager();

    public BaseActivity(int layoutId) {
        this.layoutId = layoutId;
    }

    public BaseActivity() {
        this(0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutId != 0) {
            setContentView(layoutId);
        }
    }

    /** How the screen's toolbar is coloured; plain unless the screen says otherwise. */
    public ToolbarType getToolbarType() {
        return ToolbarType.DEFAULT;
    }

    /** The screen's toolbar; null where its layout has none. */
    @Nullable
    public Toolbar getToolbar() {
        return findViewById(R.id.landazo_core_toolbar);
    }

    public BrandColorManager getBrandColorManager() {
        return brandColorManager;
    }

    public LandaZoThemeParams getThemeParams() {
        return LandaZoThemeParams.fromBundle(getIntent().getExtras());
    }
}

package lib.core.news.common.ui.activity;

/**
 * The base of the news SDK's full-screen post screen: the news screens' base.
 */
public abstract class BaseActivity extends app.client.news.common.view.activity.BaseActivity {
}

/*
 * Base for fragments that inflate a view binding, get a view model from an injected factory and
 * forward its view actions to a navigation view model shared with the activity. onAttach must run
 * first so that injection fills viewModelFactory and resourceProvider. onCreate then reads
 * conversationOptions from the fragment arguments and resolves the view model. onCreateView
 * inflates through owInflater, which itself reads conversationOptions.theme. When that theme
 * reports dark mode, onViewCreated walks the view tree and swaps one background color for the
 * theme's dark color.
 */
package landaZo.core.sample.ui.base

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.google.android.gms.common.internal.a0_2
import di.CoreComponent
import helpers.BundleUtils
import java.lang.reflect.ParameterizedType
import javax.inject.Inject
import kotlinx.coroutines.launch
import landaZo.core.presentation.navigation.NavigationViewModel
import sdk.CoreSdk
import landaZo.common.options.ConversationOptions
import utils.LocaleUtils
import landaZo.core.utils.ResourceProvider

/**
 * Subclasses must keep ARGS as the fourth type argument, because getArgs finds it by position
 * through reflection.
 */
abstract class BaseFragment<
    B : ViewBinding,
    VM : BaseViewModel,
    VMC : BaseViewModelContract,
    ARGS : BaseArgs>(@JvmField val viewModelClass: Class<VM>) : Fragment() {

    companion object {
        const val EXTRA_ARGS = "extra_args"
    }

    @Inject
    lateinit var resourceProvider: ResourceProvider

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Same object as baseViewModel, cast to the contract type VMC; the cast is unchecked, so a
     * mismatch surfaces only when a member is used.
     */
    lateinit var viewModel: VMC

    /**
     * Created on first access, which onCreate forces; reading it before onAttach has injected
     * viewModelFactory throws. It is scoped to this fragment.
     */
    private val viewModelLazy: VM by lazy { ViewModelProvider(this, viewModelFactory)[viewModelClass] }

    val navigationViewModel: NavigationViewModel by activityViewModels()

    /**
     * Kept as VM so observeViewModel can reach viewActions through the concrete view model type
     * rather than the contract.
     */
    private lateinit var baseViewModel: VM

    lateinit var conversationOptions: ConversationOptions

    private fun getViewBinding(): B {
        val inflater: LayoutInflater = this.owInflater
        return getViewBinding(inflater)
    }

    abstract fun getViewBinding(owInflater: LayoutInflater): B
    abstract fun inject(coreComponent: CoreComponent)
    var mBinding: B? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window mBinding is null and
     * this throws.
     */
    val binding: B get() = mBinding!!

    // Inflater bound to the SDK locale and to the theme derived from the conversation options.
    private val owInflater: LayoutInflater
        get() {
            val lang = LocaleUtils.getLocale(requireActivity())
            val context = requireActivity()
            // A copy, so setting the locale changes only the new context and not the activity's
            // own resources.
            val config: Configuration = Configuration(context.resources.configuration)
            config.setLocale(lang)
            val newContext = context.createConfigurationContext(config)
            val int_inflateTheme: Int =
                a0_2.j0(newContext, conversationOptions.theme)
            val contextThemeWrapper: Context = ContextThemeWrapper(newContext, int_inflateTheme)
            // Also applies the style to the fragment context's theme with force set, so lookups
            // through requireContext see the same attributes.
            requireContext().theme.applyStyle(int_inflateTheme, true)
            // Cloning keeps the fragment inflater's setup while pointing it at the locale- and
            // theme-bound context.
            return layoutInflater.cloneInContext(contextThemeWrapper)
        }

    private fun initConversationOptions(): ConversationOptions {
        // Throws if the arguments hold no ARGS under EXTRA_ARGS.
        return getArgs()!!.conversationOptions
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val coreSdk = CoreSdk.getInstance()
        // The SDK is initialized before injection so that coreComponent is available; the !!
        // throws if it is still null.
        coreSdk.initialize(requireContext())
        inject(coreSdk.coreComponent!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede onCreateView, since owInflater reads conversationOptions.theme.
        conversationOptions = initConversationOptions()
        baseViewModel = viewModelLazy
        viewModel = viewModelLazy as VMC
        // Collection lives as long as the fragment's lifecycleScope, not the view's.
        lifecycleScope.launch {
            observeViewModel()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = getViewBinding()
        return mBinding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the destroyed view hierarchy is not retained while the fragment itself lives
        // on.
        mBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (conversationOptions.theme.isDarkModeEnabled(requireContext())) {
            // Only backgrounds equal to this color are replaced by the theme's dark color; every
            // other background is left as it is.
            val currentColor = ContextCompat.getColor(resourceProvider.context, 2131035186)
            applyBackgroundColorToViews(
                binding.root, currentColor, conversationOptions.theme.darkColor
            )
        }
    }

    private fun applyBackgroundColorToViews(
        view: View,
        currentColor: Int,
        darkModeColor: Int
    ) {
        // Depth-first, parent before children, children in index order.
        setCustomBackgroundColor(view, currentColor, darkModeColor)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                applyBackgroundColorToViews(
                    view = view.getChildAt(i),
                    currentColor = currentColor,
                    darkModeColor = darkModeColor
                )
            }
        }
    }

    private fun setCustomBackgroundColor(
        v: View,
        currentColor: Int,
        darkModeColor: Int
    ) {
        // Views without a background are skipped, but the caller still visits their children.
        val backgroundDrawable = v.background ?: return
        updateDrawableColor(v, backgroundDrawable, currentColor, darkModeColor)
    }

    private fun updateDrawableColor(
        v: View,
        backgroundDrawable: Drawable,
        currentColor: Int,
        darkModeColor: Int
    ) {
        when (backgroundDrawable) {
            is ColorDrawable -> {
                // Replaces the whole background with a new plain color rather than mutating the
                // existing drawable.
                if (backgroundDrawable.color == currentColor)
                    v.setBackgroundColor(darkModeColor)
            }
            is GradientDrawable -> {
                // Compares only the default color of the gradient's color state list; gradients
                // with no color set are skipped.
                backgroundDrawable.color?.defaultColor?.let { color ->
                    if (color == currentColor) {
                        backgroundDrawable.setColor(darkModeColor)
                    }
                }
            }
            is StateListDrawable, is LayerDrawable -> {
                val isStateList = backgroundDrawable is StateListDrawable
                // Before Android Q the state list count is not read, so state lists get 0 and stay
                // unchanged there; layer drawables are handled on every version. For example, a
                // layer list with two shape layers recurses twice, recoloring each matching
                // GradientDrawable in place.
                val numberOfStates = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                        isStateList -> (backgroundDrawable as StateListDrawable).stateCount
                    backgroundDrawable is LayerDrawable -> backgroundDrawable.numberOfLayers
                    else -> 0
                }

                for (i in 0 until numberOfStates) {
                    val stateDrawable = when {
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                            isStateList -> (backgroundDrawable as StateListDrawable).getStateDrawable(i)
                        backgroundDrawable is LayerDrawable -> backgroundDrawable.getDrawable(i)
                        else -> null
                    }
                    stateDrawable?.let {
                        updateDrawableColor(v, it, currentColor, darkModeColor)
                    }
                }
            }
        }
    }

    // The ARGS class is read from the fourth type argument of the generic superclass.
    fun getArgs(): ARGS? {
        val args = requireArguments()
        val tClass = when (val superClass = this.javaClass.genericSuperclass) {
            is ParameterizedType -> superClass.actualTypeArguments[3] as Class<*>
            is Class<*> -> {
                // Covers exactly one intermediate subclass; deeper hierarchies reach the
                // exception.
                when (val superTypeClass = superClass.genericSuperclass) {
                    is ParameterizedType -> superTypeClass.actualTypeArguments[3] as Class<*>
                    else -> throw IllegalStateException("Cannot determine the type class)")
                }
            }
            else -> throw IllegalStateException("Cannot determine the type class)")
        }
        return BundleUtils.get<ARGS>(args, EXTRA_ARGS, tClass)
    }

    fun <X> LiveData<X>.observe(observer: (X) -> Unit) {
        // The fragment, not its view lifecycle owner, is the lifecycle owner here.
        this.observe(this@BaseFragment, { observer(it) })
    }

    private suspend fun observeViewModel() {
        // Each action is passed unchanged to the activity-scoped navigation view model, so all
        // fragments of the activity share one navigator.
        baseViewModel.viewActions.collect { action ->
            navigationViewModel.navigate(action)
        }
    }
}

/*
 * Hosts this deeper dive unit, which is an Android view, inside Compose by handing the existing
 * instance to AndroidView at full width. Listeners on the host view's tree observer copy keyboard
 * visibility and this unit's focus into Compose state. Focus pins the item in its container, and
 * an opening keyboard may scroll it into view. Each global positioning records the unit's bottom
 * edge, which the keyboard effect reads, and reports window overlap to the web view manager.
 */
package com.cyratra.android

import android.content.Context
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LocalPinnableContainer
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentManager

import com.cyratra.android.global_components.advertisingid.TBLAdvertisingIdInfo
import com.cyratra.android.global_components.configuration.TBLConfigManager
import com.cyratra.android.global_components.eventsmanager.TBLEventsManager
import com.cyratra.android.global_components.monitor.TBLMonitorHelper
import com.cyratra.android.global_components.network.TBLNetworkManager
import com.cyratra.android.global_components.session.TBLSessionHolder
import com.cyratra.android.listeners.TBLClassicDeeperDiveListener
import com.cyratra.android.plugins.TBLExternalPluginLoader
import com.cyratra.android.tblweb.TBLWebViewPreloader
import com.cyratra.android.utils.TBLComposeImeUtils
import com.cyratra.android.utils.TBLLogger

/**
 * Passes every dependency unchanged to TBLClassicDeeperDiveUnit and adds a trailing true argument
 * to the superclass call.
 */
public class TBLClassicComposeDeeperDiveUnit
    public constructor(
        context: Context,
        tblClassicFetchManager: TBLClassicFetchManager,
        tblClassicListener: TBLClassicDeeperDiveListener,
        tblNetworkManager: TBLNetworkManager,
        tblConfigManager: TBLConfigManager,
        tblPublisherInfo: TBLPublisherInfo,
        tblAdvertisingIdInfo: TBLAdvertisingIdInfo,
        tblMonitorHelper: TBLMonitorHelper,
        sessionHolder: TBLSessionHolder,
        tblARAHandler: TBLARAHandler,
        tblabTestAllocator: TBLABTestAllocator,
        tblWebViewPreloader: TBLWebViewPreloader,
        tblExternalPluginLoader: TBLExternalPluginLoader,
        fragmentManager: FragmentManager,
        tblEventsManager: TBLEventsManager,
    ) : TBLClassicDeeperDiveUnit(
            context,
            tblClassicFetchManager,
            tblClassicListener,
            tblNetworkManager,
            tblConfigManager,
            tblPublisherInfo,
            tblAdvertisingIdInfo,
            tblMonitorHelper,
            sessionHolder,
            tblARAHandler,
            tblabTestAllocator,
            tblWebViewPreloader,
            tblExternalPluginLoader,
            fragmentManager,
            tblEventsManager,
            true,
        ) {
        companion object {
            /**
             * Used as the log tag when the overlap notification is skipped.
             */
            private var TAG: String? = TBLClassicComposeDeeperDiveUnit::class.simpleName
        }

        /**
         * Whether this unit or any view inside it holds input focus.
         */
        private fun hasFocusInHierarchy(): Boolean = hasFocus() || findFocus() != null

        // A view can have only one parent, and adding it to a new one while still attached
        // elsewhere throws, so it is detached first.
        private fun removeFromParentIfNeeded() {
            (parent as? ViewGroup)?.removeView(this)
        }

        @Composable
        public fun GetDeeperDiveComposeView(modifier: Modifier = Modifier) {
            // Remembered so the same requester survives recomposition and stays attached to the
            // modifier chain below.
            val bringIntoViewRequester = remember { BringIntoViewRequester() }
            val view = LocalView.current
            var isKeyboardVisible by remember { mutableStateOf(false) }
            var isUnitFocused by remember { mutableStateOf(false) }
            // Null outside a pinning container such as a lazy list, and then the safe call below
            // pins nothing.
            val pinnableContainer = LocalPinnableContainer.current

            // Keeps the unit pinned in its container while it holds focus.
            DisposableEffect(pinnableContainer, isUnitFocused) {
                // When focus turns true a handle is taken; when it turns false the key changes,
                // onDispose releases the old handle, and the new run holds null.
                val pinnedHandle = if (isUnitFocused) pinnableContainer?.pin() else null
                onDispose {
                    pinnedHandle?.release()
                }
            }

            // Tracks the deeper dive's bottom edge in window coordinates.
            var itemBottomInWindow by remember { mutableStateOf(0f) }
            // Watches the host view for keyboard visibility and focus changes.
            DisposableEffect(view) {
                // Captured once so onDispose removes the listeners from the same observer they
                // were added to.
                val viewTreeObserver = view.viewTreeObserver
                val listener =
                    ViewTreeObserver.OnGlobalLayoutListener {
                        val isKeyboardOpen = TBLComposeImeUtils.isKeyboardOpen(view)
                        if (isKeyboardVisible != isKeyboardOpen) {
                            isKeyboardVisible = isKeyboardOpen
                        }
                    }
                val focusListener = ViewTreeObserver.OnGlobalFocusChangeListener { _, _ ->
                    val isHierarchyFocused = hasFocusInHierarchy()
                    if (isUnitFocused != isHierarchyFocused) {
                        isUnitFocused = isHierarchyFocused
                    }
                }
                viewTreeObserver.addOnGlobalLayoutListener(listener)
                viewTreeObserver.addOnGlobalFocusChangeListener(focusListener)
                // Runs when the host view changes or this composable leaves, so listeners never
                // outlive the composition.
                onDispose {
                    viewTreeObserver.removeOnGlobalLayoutListener(listener)
                    viewTreeObserver.removeOnGlobalFocusChangeListener(focusListener)
                }
            }
            // When the keyboard opens, bring the deeper dive into view if TBLComposeImeUtils says it should be.
            LaunchedEffect(isKeyboardVisible) {
                // Each change of visibility relaunches the effect, and closing the keyboard does
                // nothing here.
                if (!isKeyboardVisible) return@LaunchedEffect
                // itemBottomInWindow is the value from the latest positioning, and it is 0f until
                // the first layout reports one.
                if (TBLComposeImeUtils.shouldBringItemIntoView(view, itemBottomInWindow)) {
                    bringIntoViewRequester.bringIntoView()
                }
            }
            // Keyed on this instance, so AndroidView keeps one factory; the Context argument is
            // ignored and the existing view is reused rather than created.
            val factory: (Context) -> TBLClassicComposeDeeperDiveUnit =
                remember(this) {
                    {
                        // Remove from previous parent if needed, then return this view instance
                        removeFromParentIfNeeded()
                        this
                    }
                }
            // Fill the full width of the container
            val baseModifier = modifier.fillMaxWidth(1.0f)

            AndroidView(
                factory = factory,
                modifier =
                    baseModifier
                        .onGloballyPositioned { coordinates ->
                            itemBottomInWindow = coordinates.positionInWindow().y + coordinates.size.height
                            val rootCoordinates = coordinates.findRootCoordinates()
                            val rectInRoot = rootCoordinates.localBoundingBoxOf(coordinates)
                            // Compares the window bounds, clipped to ancestors, with the unclipped
                            // box in root coordinates, and the result is sent to the web view
                            // manager.
                            val overlapsWindow = coordinates.boundsInWindow(true).overlaps(rectInRoot)
                            val webUnitInstance = this.webUnit
                            val webViewManagerInstance = webUnitInstance?.webViewManager
                            // If either is absent, this pass only logs, and the next positioning
                            // tries again.
                            if (webUnitInstance != null && webViewManagerInstance != null) {
                                webViewManagerInstance.notifyExternalRectsForComposableUnit(overlapsWindow)
                            } else {
                                TBLLogger.d(TAG, "notifyExternalRectsForComposableUnit skipped: webUnit or webViewManager is null")
                            }
                        }
                    .bringIntoViewRequester(bringIntoViewRequester),
            )
        }
    }

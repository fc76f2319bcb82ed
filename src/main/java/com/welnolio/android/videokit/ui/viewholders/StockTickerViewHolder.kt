/*
 * Binds a row that hosts a stock ticker module view built by ModuleSdk from the item's symbols,
 * with tracking parameters taken from the item. When the theme manager reports true, the row gets
 * the finance background colour. Old children are removed before the new module view is added, so
 * rebinding does not stack views, and if no module view comes back the row stays empty.
 */
package com.welnolio.android.videokit.ui.viewholders

import com.valsatec.android.module.modulesdk.ModuleSdk
import com.valsatec.android.module.modulesdk.tracking.TrackingParams
import com.welnolio.android.videokit.ColorIds
import com.welnolio.android.videokit.databinding.StockTickerBinding
import com.welnolio.android.videokit.theme.ThemeManager
import com.welnolio.android.videokit.ui.actionhandler.StockActionHandler
import com.welnolio.android.videokit.ui.item.StockTickerItem
import java.lang.ref.WeakReference

class StockTickerViewHolder(
	private val binding: StockTickerBinding,
	private val actionHandler: StockActionHandler,
	private val themeManager: ThemeManager
) : BaseViewHolder<StockTickerItem>(binding.root) {
	override fun bind(item: StockTickerItem) {
		themeManager.observe(WeakReference(binding)) {
			if (it) {
				binding.root.let { view -> view.setBackgroundColor(view.resources.getColor(ColorIds.videokit_finance_background_color, null)) }
			}
		}
		with(binding.root) {
			// Symbols are joined with commas and no spaces, so ["A", "B"] becomes "A,B".
			val symbolsString = item.symbols.joinToString(",")
			ModuleSdk.createModuleView(
				"MODULE_TYPE_STOCK_TICKER_DARK",
				context,
				symbolsString,
				actionListener = actionHandler.listener,
				trackingParams = TrackingParams().apply {
					// The tracking id is the item's id as text; the row type and two extra
					// parameters are fixed alongside it.
					id = item.id.toString()
					type = "pill"
					addParam("_rid", item.rid)
					addParam("pct", "video")
				}
			).let { moduleView ->
				binding.root.removeAllViews()
				moduleView?.let { binding.root.addView(it.view) }
			}
		}
	}
}

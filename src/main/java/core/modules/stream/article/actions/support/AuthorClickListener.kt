package core.modules.stream.article.actions.support

import com.yahoo.doubleplay.consumption.presentation.view.ProviderLogoImageView
import com.yahoo.doubleplay.stream.presentation.model.Topic
import io.reactivex.rxjava3.functions.Consumer

/** Hands a tapped logo's publisher topic, once looked up, to the logo view's action handler. */
class AuthorClickListener(private val providerUuid: String, private val view: ProviderLogoImageView) : Consumer<Any> {
    override fun accept(publisher: Any) {
        view.actionHandler.onLogoClick(providerUuid, publisher as Topic)
    }
}

/*
 * Receives a topic from the shopping click chain and runs a TopicAction for it with the fragment's
 * context.
 */
package com.yahoo.doubleplay.common.ui.dialog

import com.yahoo.doubleplay.action.TopicAction
import com.yahoo.doubleplay.common.action.ActionContext
import com.yahoo.doubleplay.stream.presentation.model.Topic

class TopicActionConsumer : io.reactivex.rxjava3.functions.Consumer<Topic> {
    private val fragment: YNewsFeatureDialogFragment

    constructor(fragment: YNewsFeatureDialogFragment) {
        this.fragment = fragment
    }
    override fun accept(topic: Topic) {
        // requireContext throws once the fragment is detached, so the chain filters on isAdded
        // before this runs.
        TopicAction(topic, null).execute(ActionContext(fragment.requireContext()))
    }
}

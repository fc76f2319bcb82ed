/*
 * Shows an election card with a title, body and "more" text. For the Democrat and Republican
 * parties it adds a heading and one inflated row per candidate, all tinted in the party color.
 * Child views are looked up once in onFinishInflate and cached in nullable fields, so bind relies
 * on inflation having finished. bind stores the item and position that the click listener reads,
 * fills in the texts, and passes each recognized party to bindParty, which rebuilds that party's
 * container.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.yahoo.doubleplay.stream.data.entity.meta.response.ElectionPartyEntity
import com.yahoo.mobile.client.android.yahoo.R
import app.news.core.stream.data.entity.election.types.ElectionPartyType
import app.news.core.stream.ui.ActionHandler
import app.news.core.stream.ui.model.ElectionStreamItem
import app.news.core.stream.ui.binding.ActionHandlerAware
import app.news.core.stream.ui.binding.Bindable

class ElectionCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Bindable<ElectionStreamItem>,
        ActionHandlerAware<ActionHandler?> {

    private var streamItem: ElectionStreamItem? = null

    private var electionTitle: TextView? = null
    private var electionBody: TextView? = null
    private var electionMore: TextView? = null

    private var democratsTitle: TextView? = null
    private var democratsContainer: LinearLayout? = null
    private var republicansTitle: TextView? = null
    private var republicansContainer: LinearLayout? = null

    private var actionHandler: ActionHandler? = null
    private var streamPosition: StreamPosition? = null

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun onFinishInflate() {
        super.onFinishInflate()
        // as? gives null instead of throwing when the id is missing or the view is of another
        // type. Later uses then skip that view through safe calls.
        electionTitle = findViewById<View>(R.id.election_title) as? TextView
        electionBody = findViewById<View>(R.id.election_body) as? TextView
        electionMore = findViewById<View>(R.id.election_more) as? TextView

        democratsTitle = findViewById<View>(R.id.democrats_title) as? TextView
        democratsContainer = findViewById<View>(R.id.democrats) as? LinearLayout
        republicansTitle = findViewById<View>(R.id.republicans_title) as? TextView
        republicansContainer = findViewById<View>(R.id.republicans) as? LinearLayout

        // A tap reaches the handler only when a bound item has a link and a handler is set. The
        // handler receives the link, the last bound position and the title.
        setOnClickListener {
            streamItem?.run {
                link?.let { link ->
                    actionHandler?.handleClick(context, link, streamPosition, title)
                }
            }
        }
    }

    override fun bind(streamItem: ElectionStreamItem, streamPosition: StreamPosition?) {
        this.streamItem = streamItem
        this.streamPosition = streamPosition

        // A null or empty value leaves the view's current text in place rather than clearing it.
        streamItem.title.takeUnless { it.isNullOrEmpty() }?.let { electionTitle?.text = it }
        streamItem.body.takeUnless { it.isNullOrEmpty() }?.let { electionBody?.text = it }
        streamItem.more.takeUnless { it.isNullOrEmpty() }?.let { electionMore?.text = it }

        // Parties are matched by name through idToElectionPartyType. For an unknown name,
        // return@forEach moves on to the next party instead of leaving bind. If two entries map to
        // the same party, the later one wins, because bindParty clears the container first.
        streamItem.parties?.forEach { party ->
            val partyType = ElectionPartyType.idToElectionPartyType[party.name] ?: return@forEach
            when (partyType) {
                ElectionPartyType.DEMOCRATS -> bindParty(
                        partyType,
                        democratsTitle,
                        democratsContainer,
                        party
                )
                ElectionPartyType.REPUBLICANS -> bindParty(
                        partyType,
                        republicansTitle,
                        republicansContainer,
                        party
                )
            }
        }
    }

    override fun setActionHandler(actionHandler: ActionHandler?) {
        this.actionHandler = actionHandler
    }

    private fun bindParty(
            partyType: ElectionPartyType,
            partyTitle: TextView?,
            container: LinearLayout?,
            partyData: ElectionPartyEntity
    ) {
        // partyType.color is a color resource id, resolved here into a color int through the
        // view's context.
        val partyColor = ContextCompat.getColor(context, partyType.color)

        // The heading is set only for a non-empty name. Each non-null relative compound drawable
        // is then tinted so its icon matches the party color.
        if (!partyData.name.isNullOrEmpty()) {
            partyTitle?.let {
                partyTitle.text = partyData.name
                // tint the compound drawables with the party color
                it.compoundDrawablesRelative.forEach { drawable ->
                    drawable?.setTint(partyColor)
                }
            }
        }

        container?.let {
            // Clearing first means repeated binds replace the rows instead of adding to them. For
            // example, binding an item with 3 candidates twice leaves 3 rows, not 6.
            container.removeAllViews()
            // Each row is inflated with attachToRoot false, so it gets the container's layout
            // params but is only added at the addView call.
            partyData.candidates?.forEach { candidate ->
                val candidateView = inflater.inflate(
                        R.layout.election_presidential_primary_layout,
                        container,
                        false
                )
                // A candidate's name is written only when non-empty. The delegate count is always
                // written through toString.
                candidate.name.takeUnless { it.isNullOrEmpty() }?.let { candidateName ->
                    (candidateView.findViewById<View>(R.id.name) as? TextView)?.text = candidateName
                }
                (candidateView.findViewById<View>(R.id.icon) as? ImageView)?.setColorFilter(
                        partyColor,
                        PorterDuff.Mode.SRC_IN
                )
                // The icon is tinted with SRC_IN, which keeps its shape but fills it with the
                // party color. The divider's background is painted the same color.
                candidateView.findViewById<View>(R.id.divider)?.setBackgroundColor(partyColor)
                (candidateView.findViewById<View>(R.id.delegates_count) as? TextView)?.text = candidate.numberOfDelegates.toString()
                container.addView(candidateView)
            }
        }
    }

}

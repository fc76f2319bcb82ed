package app.news.core.stream.data.entity.election.types

import androidx.annotation.ColorRes
import com.yahoo.mobile.client.android.yahoo.R

/** The parties that an election card shows, by the name the service gives them, each in its colour. */
enum class ElectionPartyType(val id: String, @ColorRes val color: Int) {
    DEMOCRATS("Democrats", R.color.election_democrats),
    REPUBLICANS("Republicans", R.color.election_republicans);

    companion object {
        val idToElectionPartyType: Map<String?, ElectionPartyType> = values().associateBy { it.id }
    }
}

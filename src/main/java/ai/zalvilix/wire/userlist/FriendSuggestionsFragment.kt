package ai.zalvilix.wire.userlist

import ai.zalvilix.wire.common.fragment.WireComposeFragment

/** The screen that the friends list's "find friends" action opens; it has no content of its own. */
class FriendSuggestionsFragment : WireComposeFragment()

package ai.zalvilix.wire.feed.splitnav.viewmodel

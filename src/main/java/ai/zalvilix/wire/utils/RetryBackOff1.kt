package ai.zalvilix.wire.utils

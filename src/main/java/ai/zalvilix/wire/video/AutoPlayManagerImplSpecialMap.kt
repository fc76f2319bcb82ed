package ai.zalvilix.wire.video

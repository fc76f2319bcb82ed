package com.dratemex.mobile.client.android.player.cue;

import androidx.media3.common.r0;
import androidx.media3.common.s0;
import androidx.media3.common.z0;
import androidx.media3.exoplayer.h0;
import androidx.media3.extractor.metadata.id3.m;
import androidx.media3.extractor.metadata.id3.n;

import com.google.gson.JsonObject;
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Id3MessageCue;
import com.dratemex.mobile.client.android.player.listeners.CueListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Id3MetadataListener implements z0 {

    public final CueMetadataRegistrar registrar;

    public Id3MetadataListener(final CueMetadataRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public final void onMetadata(s0 metadata) {
        if (metadata == null) {
            return;
        }
        final r0[] entries = metadata.a;
        if (entries.length == 0) {
            return;
        }
        final List<Cue> cues = new ArrayList<>();
        for (int i = 0; i < entries.length; i++) {
            r0 entry = entries[i];
            if (entry instanceof n) {
                n id3Frame = (n) entry;
                String value = id3Frame.c;
                String id = id3Frame.a;
                SponsoredMomentsLogger.log("k", id + ": value=" + value);
                JsonObject data = new JsonObject();
                data.addProperty("id", id);
                data.addProperty("value", value);
                data.addProperty("description", id3Frame.b);
                Id3MessageCue.Builder builder = new Id3MessageCue.Builder();
                builder.setDefaults();
                builder.setType("textInformationMessage");
                builder.setPayload(data);
                cues.add(builder.build());
            } else if (entry instanceof m) {
                m privFrame = (m) entry;
                String id = privFrame.a;
                String owner = privFrame.b;
                byte[] data1 = privFrame.c;
                SponsoredMomentsLogger.log("k", id + ": owner=" + owner + " " + new String(data1, StandardCharsets.UTF_8));
                JsonObject data = new JsonObject();
                data.addProperty("id", id);
                data.addProperty("owner", owner);
                Id3MessageCue.Builder builder = new Id3MessageCue.Builder();
                builder.setDefaults();
                builder.setType("privMessage");
                builder.setPayload(data);
                builder.setRawBytes(data1);
                cues.add(builder.build());
            } else if (entry instanceof androidx.media3.extractor.metadata.emsg.a) {
                androidx.media3.extractor.metadata.emsg.a eventMessage = (androidx.media3.extractor.metadata.emsg.a) entry;
                byte[] data = eventMessage.e;
                String value = eventMessage.b;
                String schemeId = eventMessage.a;
                Object[] message4 = {schemeId, eventMessage.d, value, new String(data, StandardCharsets.UTF_8)};
                SponsoredMomentsLogger.log("k", String.format("EMSG: scheme=%s, id=%d, value=%s message=%s", message4));
                JsonObject json = new JsonObject();
                json.addProperty("value", value);
                json.addProperty("schemeIdUri", schemeId);
                Id3MessageCue.Builder builder = new Id3MessageCue.Builder();
                builder.setDefaults();
                builder.setType("eventMessage");
                builder.setPayload(json);
                builder.setRawBytes(data);
                cues.add(builder.build());
            }
        }

        if (!cues.isEmpty()) {
            ((CueListener) registrar.b_4).onCueEnter(cues, ((h0) registrar.player.b_4).getCurrentPosition());
        }
    }
}

package com.dratemex.mobile.client.android.player.cue;

import androidx.media3.common.Metadata;
import androidx.media3.common.Player;
import androidx.media3.extractor.metadata.emsg.EventMessage;
import androidx.media3.extractor.metadata.id3.PrivFrame;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;

import com.google.gson.JsonObject;
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Id3MessageCue;
import com.dratemex.mobile.client.android.player.listeners.CueListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Id3MetadataListener implements Player.Listener {

    public final CueMetadataRegistrar registrar;

    public Id3MetadataListener(final CueMetadataRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        if (metadata == null) {
            return;
        }
        final Metadata.Entry[] entries = new Metadata.Entry[metadata.length()];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = metadata.get(i);
        }
        if (entries.length == 0) {
            return;
        }
        final List<Cue> cues = new ArrayList<>();
        for (int i = 0; i < entries.length; i++) {
            Metadata.Entry entry = entries[i];
            if (entry instanceof TextInformationFrame) {
                TextInformationFrame id3Frame = (TextInformationFrame) entry;
                String value = id3Frame.value;
                String id = id3Frame.id;
                SponsoredMomentsLogger.log("k", id + ": value=" + value);
                JsonObject data = new JsonObject();
                data.addProperty("id", id);
                data.addProperty("value", value);
                data.addProperty("description", id3Frame.description);
                Id3MessageCue.Builder builder = new Id3MessageCue.Builder();
                builder.setMetadataType();
                builder.setUnderlyingType("textInformationMessage");
                builder.setParsedContent(data);
                cues.add(builder.build());
            } else if (entry instanceof PrivFrame) {
                PrivFrame privFrame = (PrivFrame) entry;
                String id = privFrame.id;
                String owner = privFrame.owner;
                byte[] data1 = privFrame.privateData;
                SponsoredMomentsLogger.log("k", id + ": owner=" + owner + " " + new String(data1, StandardCharsets.UTF_8));
                JsonObject data = new JsonObject();
                data.addProperty("id", id);
                data.addProperty("owner", owner);
                Id3MessageCue.Builder builder = new Id3MessageCue.Builder();
                builder.setMetadataType();
                builder.setUnderlyingType("privMessage");
                builder.setParsedContent(data);
                builder.setRawData(data1);
                cues.add(builder.build());
            } else if (entry instanceof EventMessage) {
                EventMessage eventMessage = (EventMessage) entry;
                byte[] data = eventMessage.messageData;
                String value = eventMessage.value;
                String schemeId = eventMessage.schemeIdUri;
                Object[] message4 = {schemeId, eventMessage.id, value, new String(data, StandardCharsets.UTF_8)};
                SponsoredMomentsLogger.log("k", String.format("EMSG: scheme=%s, id=%d, value=%s message=%s", message4));
                JsonObject json = new JsonObject();
                json.addProperty("value", value);
                json.addProperty("schemeIdUri", schemeId);
                Id3MessageCue.Builder builder = new Id3MessageCue.Builder();
                builder.setMetadataType();
                builder.setUnderlyingType("eventMessage");
                builder.setParsedContent(json);
                builder.setRawData(data);
                cues.add(builder.build());
            }
        }

        if (!cues.isEmpty()) {
            ((CueListener) registrar.b_4).onCueEnter(cues, registrar.player.getCurrentPosition());
        }
    }
}

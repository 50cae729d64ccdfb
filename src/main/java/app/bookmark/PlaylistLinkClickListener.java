/*
 * Opens a title's YouTube playlist when a playlist link is tapped. It builds a view intent for the
 * playlist URL, restricts it to the YouTube app's package, and hands it to
 * PlaylistActivity.startIfResolvable. The iterator loop walks the same list if the first start
 * fails.
 */
package app.bookmark;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.database.TitlePlayListEntity;
import com.brirelia.kdrama.PlaylistActivity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class PlaylistLinkClickListener implements View.OnClickListener {
    public final PlaylistActivity.PlaylistAdapter adapter;
    public final TitlePlayListEntity item;
    public final boolean fallbackEnabled;

    public PlaylistLinkClickListener(PlaylistActivity.PlaylistAdapter adapter, TitlePlayListEntity titlePlaylistEntity, boolean fallback) {
        this.adapter = adapter;
        this.item = titlePlaylistEntity;
        this.fallbackEnabled = fallback;
    }

    @Override
    public final void onClick(View v) {
        Context context = adapter.context;
        String playlistId = item.playlistId;
        // A null context or playlist id fails the Kotlin parameter check and throws before any
        // intent is built.
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        }
        if (playlistId == null) {
            Intrinsics.checkParameterIsNotNull(playlistId, "playlistId");
            throw null;
        }
        ArrayList list = new ArrayList<>();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.youtube.com/playlist?list=" + playlistId));
        // Setting the package means only that app may handle the intent.
        intent.setPackage("com.google.android.youtube");
        list.add(intent);
        if (!PlaylistActivity.startIfResolvable(context, (Intent) list.get(0))) {
            // try the intents in order until one can be started
            Iterator iterator = list.iterator();
            while (iterator.hasNext() && !PlaylistActivity.startIfResolvable(context, (Intent) iterator.next())) {}
        }
    }
}

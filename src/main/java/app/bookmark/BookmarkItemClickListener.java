/*
 * Opens the playlist screen for a tapped bookmark row and logs a view_item analytics event marked
 * as coming from the bookmark list. The adapter supplies both the context and the analytics
 * instance.
 */
package app.bookmark;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.database.TitleListEntity;
import com.brirelia.kdrama.PlaylistActivity;

public final class BookmarkItemClickListener implements View.OnClickListener {
    public final BookmarkFragment.BookmarkAdapter adapter;
    public final TitleListEntity item;

    public BookmarkItemClickListener(BookmarkFragment.BookmarkAdapter adapter, TitleListEntity titleListEntity) {
        this.adapter = adapter;
        this.item = titleListEntity;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.adapter.context;
        TitleListEntity titleListEntity = this.item;
        // The row's query, Korean title, restriction, caption and run time are passed to the
        // playlist intent.
        context.startActivity(PlaylistActivity.createIntent(context, titleListEntity.query, titleListEntity.titleKo, titleListEntity.restriction, titleListEntity.caption, titleListEntity.runTime));
        Bundle bundle = new Bundle();
        // The "Bookmark" content tag tells these taps apart from main-list taps, which log the
        // same event tagged "Main".
        bundle.putString("content", "Bookmark");
        bundle.putString("item_name", this.item.titleKo);
        this.adapter.firebaseAnalytics.logEvent("view_item", bundle);
    }
}

/*
 * Opens the playlist screen when a title in the main list is tapped, then logs a view_item
 * analytics event tagged "Main" with the Korean title. Both the context and the analytics instance
 * come from MainFragment's TitleAdapter.
 */
package app.bookmark;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.database.TitleListEntity;
import com.brirelia.kdrama.PlaylistActivity;

public final class MainItemClickListener implements View.OnClickListener {
    public final MainFragment.TitleAdapter adapter;
    public final TitleListEntity item;

    public MainItemClickListener(MainFragment.TitleAdapter adapter, TitleListEntity titleListEntity) {
        this.adapter = adapter;
        this.item = titleListEntity;
    }

    @Override
    public final void onClick(View view) {
        Context context = this.adapter.context;
        TitleListEntity titleListEntity = this.item;
        // The same fields as a bookmark tap go into the intent, so both lists open the playlist
        // screen the same way.
        context.startActivity(PlaylistActivity.createIntent(context, titleListEntity.query, titleListEntity.titleKo, titleListEntity.restriction, titleListEntity.caption, titleListEntity.runTime));
        Bundle bundle = new Bundle();
        bundle.putString("content", "Main");
        bundle.putString("item_name", this.item.titleKo);
        this.adapter.firebaseAnalytics.logEvent("view_item", bundle);
    }
}

/*
 * Shows the user's bookmarked titles in a vertical list and keeps that list current. onAttach
 * records the context and, when it is an AppCompatActivity, the activity. onActivityCreated then
 * opens the title DAO, registers for shared-preference changes, installs a BookmarkAdapter and
 * queues a BookmarkLoader on a single-thread executor. Every preference change queues another
 * load, and each load stores the fetched titles in bookmarks before handing them to the adapter on
 * the UI thread. onDestroy unregisters the listener and shuts the executor down. onAttach must
 * have set the activity before onCreate, onActivityCreated or any load runs.
 */
package app.bookmark;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.TitleListDao;
import app.database.TitleListEntity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.brirelia.kdrama.R;
import com.brirelia.kdrama.room.KdramaDatabases;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Registering as a preference listener means any change to the default preferences triggers a full
 * reload, including the bookmark id list that BookmarkPrefs rewrites.
 */
public final class BookmarkFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Maps a view id to its View for _$_findCachedViewById. It is created on first lookup and
     * cleared in onDestroyView, so views from a destroyed layout are not handed out again.
     */
    public HashMap viewCache;

    /**
     * The preferences are resolved on first getValue, which first happens in onActivityCreated.
     * getBaseActivity throws if the activity was never recorded, so this must not be read before
     * onAttach has stored an AppCompatActivity.
     */
    public final Lazy<SharedPreferences> prefs = LazyKt.lazy(() -> PreferenceManager.getDefaultSharedPreferences(getBaseActivity(this)));

    /**
     * Loads run here off the main thread one after another, so the latest load overwrites
     * bookmarks last.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Written by BookmarkLoader on the executor thread and then read by the runnable it posts to
     * the UI thread. It starts empty until the first load finishes.
     */
    public List<TitleListEntity> bookmarks = EmptyList.INSTANCE;

    /**
     * Set in onAttach from the attach context, whatever its type; it supplies the context for the
     * list's layout manager.
     */
    public Context contextFragment;
    /**
     * Set in onAttach only when the attach context is an AppCompatActivity; otherwise it stays
     * null and later lifecycle methods throw.
     */
    public AppCompatActivity baseActivity;
    /**
     * Created in onActivityCreated before the first load is queued, because the loader's UI-thread
     * step throws if the adapter is still null.
     */
    public BookmarkAdapter adapter;
    /**
     * Obtained from the database singleton in onActivityCreated; BookmarkLoader reads it to run
     * the bookmark query.
     */
    public TitleListDao titleListDao;

    /**
     * Binds each bookmarked title to a row of the main recycler item layout. The whole items list
     * is replaced by the loader rather than changed in place.
     */
    public static final class BookmarkAdapter extends RecyclerView.Adapter {

        /**
         * Read by BookmarkItemClickListener to log an event when a row is opened.
         */
        public final FirebaseAnalytics firebaseAnalytics;

        /**
         * Also used by BookmarkItemClickListener to start the playlist screen.
         */
        public final Context context;

        /**
         * getItemCount reads this list's size, so replacing it must be followed by a notify call,
         * as the loader does.
         */
        public List<TitleListEntity> items = new ArrayList();
        public final LayoutInflater inflater;

        /**
         * A null context fails the Kotlin parameter check, which throws before any field is set.
         */
        public BookmarkAdapter(Context context) {
            if (context != null) {
                this.context = context;
                LayoutInflater from = LayoutInflater.from(context);
                Intrinsics.checkExpressionValueIsNotNull(from, "LayoutInflater.from(context)");
                this.inflater = from;
                FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this.context);
                Intrinsics.checkExpressionValueIsNotNull(instance, "FirebaseAnalytics.getInstance(context)");
                this.firebaseAnalytics = instance;
                return;
            }
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        }

        /**
         * Fills the row's title, subtitle, optional caption, more button and episode count, then
         * sets click listeners. A fresh listener is set on every bind, so a reused holder never
         * acts on the entity it showed before.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            TitleListEntity titleListEntity;
            BookmarkViewHolder viewHolder2 = (BookmarkViewHolder) viewHolder;
            if (viewHolder2 != null) {
                titleListEntity = this.items.get(position);
                View view = viewHolder2.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "holder.itemView");
                // The Korean title goes in the main text and the English title in the smaller text
                // below it.
                TextView textView = (TextView) view.findViewById(R.id.title_text);
                Intrinsics.checkExpressionValueIsNotNull(textView, "holder.itemView.title_text");
                textView.setText(titleListEntity.titleKo);
                View view2 = viewHolder2.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view2, "holder.itemView");
                TextView textView2 = (TextView) view2.findViewById(R.id.title_small_text);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "holder.itemView.title_small_text");
                textView2.setText(titleListEntity.titleEn);
                View view3 = viewHolder2.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view3, "holder.itemView");
                TextView textView3 = (TextView) view3.findViewById(R.id.restriction_text);
                Intrinsics.checkExpressionValueIsNotNull(textView3, "holder.itemView.restriction_text");
                // The caption slot keeps its space so rows align, and holders are reused, so it
                // must be reset on every bind.
                textView3.setVisibility(View.INVISIBLE);
                // Only a non-blank caption makes the field visible and fills it.
                if (!StringsKt.isBlank(titleListEntity.caption)) {
                    View view4 = viewHolder2.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view4, "holder.itemView");
                    TextView textView4 = (TextView) view4.findViewById(R.id.restriction_text);
                    Intrinsics.checkExpressionValueIsNotNull(textView4, "holder.itemView.restriction_text");
                    textView4.setVisibility(View.VISIBLE);
                    View view5 = viewHolder2.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view5, "holder.itemView");
                    TextView textView5 = (TextView) view5.findViewById(R.id.restriction_text);
                    Intrinsics.checkExpressionValueIsNotNull(textView5, "holder.itemView.restriction_text");
                    textView5.setText(titleListEntity.caption);
                }
                View view6 = viewHolder2.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view6, "holder.itemView");
                // The more icon is always shown on this screen and always gets a listener.
                ImageView imageView = (ImageView) view6.findViewById(R.id.more);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "holder.itemView.more");
                imageView.setVisibility(View.VISIBLE);
                View view7 = viewHolder2.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view7, "holder.itemView");
                ((ImageView) view7.findViewById(R.id.more)).setOnClickListener(new RemoveBookmarkClickListener(this, titleListEntity));
                View view8 = viewHolder2.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view8, "holder.itemView");
                TextView textView6 = (TextView) view8.findViewById(R.id.count_text);
                Intrinsics.checkExpressionValueIsNotNull(textView6, "holder.itemView.count_text");
                // For example, itemCount 3 and numberOfEpisodes 16 display as "3/16 Ep.".
                textView6.setText(titleListEntity.itemCount + "/" + titleListEntity.numberOfEpisodes + " Ep.");
                // Tapping anywhere else on the row opens the title's playlist through
                // BookmarkItemClickListener.
                viewHolder2.itemView.setOnClickListener(new BookmarkItemClickListener(this, titleListEntity));
                return;
            }
            Intrinsics.checkParameterIsNotNull(viewHolder2, "holder");
            throw null;
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        @Override
        public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (parent != null) {
                // attachToRoot is false because RecyclerView adds the row to the parent itself.
                View inflate = this.inflater.inflate(R.layout.main_recycler_item, parent, false);
                Intrinsics.checkExpressionValueIsNotNull(inflate, "v");
                return new BookmarkViewHolder(inflate);
            }
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            throw null;
        }
    }

    /**
     * The steps run in this order for a reason. The DAO must exist before a load reads it.
     * Registration resolves the lazy preferences. The adapter must be installed before the first
     * load posts its result.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        AppCompatActivity baseActivity = this.baseActivity;
        if (baseActivity != null) {
            titleListDao = KdramaDatabases.Companion.getInstance(baseActivity).titleListDao();
            prefs.getValue().registerOnSharedPreferenceChangeListener(this);
            AppCompatActivity baseActivity2 = this.baseActivity;
            if (baseActivity2 != null) {
                adapter = new BookmarkAdapter(baseActivity2);
                // The view already exists here because onCreateView ran earlier, so the cached
                // lookup finds the recycler.
                RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.main_recyclerview);
                Intrinsics.checkExpressionValueIsNotNull(recyclerView, "main_recyclerview");
                if (contextFragment != null) {
                    // The list scrolls vertically and is not reversed, so the first loaded title
                    // appears at the top.
                    recyclerView.setLayoutManager(new LinearLayoutManager(contextFragment, RecyclerView.VERTICAL, false));
                    RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.main_recyclerview);
                    Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "main_recyclerview");
                    BookmarkAdapter bookmarkAdapter = adapter;
                    if (bookmarkAdapter != null) {
                        recyclerView2.setAdapter(bookmarkAdapter);
                        // Queues the first load. Later loads come only from preference changes.
                        executor.execute(new BookmarkLoader(this));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("contextFragment");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("baseActivity");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("baseActivity");
        throw null;
    }

    /**
     * A null context fails the parameter check before super.onAttach runs.
     */
    @Override
    public void onAttach(Context context) {
        if (context != null) {
            super.onAttach(context);
            if (context instanceof AppCompatActivity) {
                this.baseActivity = (AppCompatActivity) context;
            }
            this.contextFragment = context;
            return;
        }
        Intrinsics.checkParameterIsNotNull(context, "context");
        throw null;
    }

    /**
     * Turns on this fragment's options menu and asks the activity to rebuild its menu so the
     * change is picked up.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
        AppCompatActivity baseActivity = this.baseActivity;
        if (baseActivity != null) {
            baseActivity.invalidateOptionsMenu();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("baseActivity");
            throw null;
        }
    }

    /**
     * Only checks its parameters. No menu resource is inflated, so the fragment adds no menu
     * items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        if (menu == null) {
            Intrinsics.checkParameterIsNotNull(menu, "menu");
            throw null;
        } else if (menuInflater == null) {
            Intrinsics.checkParameterIsNotNull(menuInflater, "inflater");
            throw null;
        }
    }

    /**
     * Inflates the bookmark layout without attaching it; the fragment manager adds the returned
     * view.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater != null) {
            return layoutInflater.inflate(R.layout.fragment_main_bookmark, viewGroup, false);
        }
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        throw null;
    }

    /**
     * The listener is removed before shutdown so that no preference change submits a load to a
     * stopped executor, which would throw. Shutdown lets an already-queued load finish.
     */
    @Override
    public void onDestroy() {
        prefs.getValue().unregisterOnSharedPreferenceChangeListener(this);
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * The cached views belong to the layout being destroyed, so they are dropped with it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns true for every non-null item, which marks it as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem != null) {
            return true;
        }
        Intrinsics.checkParameterIsNotNull(menuItem, "item");
        throw null;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            menu.size();
            return;
        }
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        throw null;
    }

    /**
     * Rebuilds the activity's menu each time the fragment comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppCompatActivity baseActivity = this.baseActivity;
        if (baseActivity != null) {
            baseActivity.invalidateOptionsMenu();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("baseActivity");
            throw null;
        }
    }

    /**
     * Returns the cached view for the id, or looks it up in the fragment's view and caches it.
     * Before onCreateView or after the view is gone, it returns null without caching anything.
     */
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    /**
     * The key is ignored. Every change to the default preferences queues a full reload on the
     * executor, and reloads run one after another.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        executor.execute(new BookmarkLoader(this));
    }

    /**
     * Returns the recorded activity or throws the uninitialized-property exception when onAttach
     * did not store one. The lazy preferences and BookmarkLoader both go through this method.
     */
    public static final AppCompatActivity getBaseActivity(BookmarkFragment fragment) {
        AppCompatActivity baseActivity = fragment.baseActivity;
        if (baseActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("baseActivity");
            throw null;
        }
        return baseActivity;
    }

    /**
     * A plain holder. The bind step looks its child views up by id each time.
     */
    public static final class BookmarkViewHolder extends RecyclerView.ViewHolder {
        public BookmarkViewHolder(View view) {
            super(view);
        }
    }
}

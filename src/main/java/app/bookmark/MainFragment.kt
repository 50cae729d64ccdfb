/*
 * Shows a searchable list of titles read from the local Room database and filters it by keyword or
 * by a caption language chosen in the options menu. The titles are loaded once on a background
 * thread into `titles`, which stays the unfiltered source. Each filter starts again from `titles`
 * and replaces `TitleAdapter.items`, so a keyword search and the caption filter never combine. The
 * caption choice lives in shared preferences under "pref_key_caption". A menu click writes that
 * preference, the change listener re-filters the list, and the menu is then invalidated so
 * `onPrepareOptionsMenu` re-ticks the chosen item.
 */
package app.bookmark

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.database.TitleListDao
import app.database.TitleListDaoImpl
import app.database.TitleListEntity
import com.google.firebase.analytics.FirebaseAnalytics
import com.brirelia.kdrama.R
import com.brirelia.kdrama.room.KdramaDatabases
import java.util.concurrent.Executors

class MainFragment : Fragment(), SharedPreferences.OnSharedPreferenceChangeListener {
    lateinit var baseActivity: AppCompatActivity
    lateinit var titleListDao: TitleListDao
    lateinit var adapter: TitleAdapter
    /**
     * Only one load task is submitted. The pool is shut down in `onDestroy`.
     */
    private val executor = Executors.newFixedThreadPool(4)
    /**
     * Holds the full unfiltered list. It is assigned on an executor thread and read by the search
     * and caption filters on the main thread, and it stays empty until the load finishes.
     */
    var titles: List<TitleListEntity> = ArrayList()

    /**
     * Lazy because `baseActivity` is only set in `onAttach`, so the first access must come after
     * attachment.
     */
    val preference: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(baseActivity) }

    /**
     * If the host is not an `AppCompatActivity`, `baseActivity` stays uninitialised and the first
     * later use throws `UninitializedPropertyAccessException`.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is AppCompatActivity) {
            baseActivity = context
        }
    }

    /**
     * `requireView()` works here because `onCreateView` has already returned the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        titleListDao = KdramaDatabases.getInstance(baseActivity).titleListDao()
        adapter = TitleAdapter(baseActivity)
        requireView().findViewById<RecyclerView>(R.id.main_recyclerview).layoutManager = LinearLayoutManager(baseActivity)
        requireView().findViewById<RecyclerView>(R.id.main_recyclerview).adapter = adapter
        // The database read runs off the main thread. Only the adapter update is posted back,
        // because RecyclerView changes must happen on the UI thread.
        executor.execute {
            val list = (titleListDao as TitleListDaoImpl)
                .getTitleList()
            titles = list.toList()
            baseActivity.runOnUiThread {
                adapter.items = titles
            }
        }

        // Clearing the text fires `onTextChanged` with an empty string, which restores the full
        // list.
        requireView().findViewById<ImageView>(R.id.search_clear_image).setOnClickListener {
            requireView().findViewById<EditText>(R.id.search_text).setText("")
        }

        requireView().findViewById<EditText>(R.id.search_text).addTextChangedListener(object : TextWatcher {
            // Shows the clear icon only while the field holds text.
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.isNotEmpty()) {
                    requireView().findViewById<ImageView>(R.id.search_clear_image).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ImageView>(R.id.search_clear_image).visibility = View.GONE
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The Korean title is matched case-sensitively and the English title ignoring case.
            // For example, "love" matches an English title "Love Alarm" but would not match "LOVE"
            // in `titleKo`.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val keyword = s.toString()
                if (keyword.isNotEmpty()) {
                    val list = titles.filter {
                        it.titleKo.contains(keyword) || it.titleEn.contains(keyword, true)
                    }
                    if (list.isNotEmpty()) {
                        adapter.items = list
                    } else {
                        adapter.items = emptyList()
                    }
                } else {
                    adapter.items = titles
                }
            }

        })

        // Balanced by the unregister call in `onDestroy`.
        preference.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Relies on `onAttach` having already set `baseActivity`.
        baseActivity.invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        inflater.inflate(R.menu.main_menu, menu)

        val searchMenu = menu.findItem(R.id.action_search)

        val searchView = searchMenu.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Uses the same matching rules as the search text field, always starting from the full
            // `titles` list.
            override fun onQueryTextChange(s: String?): Boolean {
                val keyword = s.toString()
                // Returns true only when a non-empty query was handled. An empty query shows
                // everything and returns false.
                return if (keyword.isNotEmpty()) {
                    val list = titles.filter {
                        it.titleKo.contains(keyword) || it.titleEn.contains(keyword, true)
                    }
                    if (list.isNotEmpty()) {
                        adapter.items = list
                    } else {
                        adapter.items = emptyList()
                    }
                    true
                } else {
                    adapter.items = titles
                    false
                }
            }

            override fun onQueryTextSubmit(s: String?): Boolean {
                return false
            }
        })
        searchView.setOnCloseListener(object : SearchView.OnCloseListener {
            // Closing the search view reapplies the stored caption filter. A caption matches by
            // substring, so a caption containing "en" passes the "en" filter, and "All" or a
            // missing value shows every title.
            override fun onClose(): Boolean {
                val caption = preference.getString("pref_key_caption", "All") ?: "All"
                val list = if (caption != "All") {
                    titles.filter {
                        it.caption.contains(caption)
                    }
                } else {
                    titles
                }
                adapter.items = list
                return false
            }
        })
    }


    /**
     * Every id in `captionLabels` must exist in `main_menu`, because `findItem` returning null
     * would throw on `isChecked`. Exactly the item whose value equals the stored caption is
     * checked.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val caption = preference.getString("pref_key_caption", "All")
        captionLabels.forEach {
            val item = menu.findItem(it.key)
            item.isChecked = it.value == caption
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // Saving the preference triggers `onSharedPreferenceChanged`, which does the filtering
            // and menu refresh. Returning false here leaves the event unconsumed.
            captionLabels.keys.contains(item.itemId) -> {
                preference.edit().putString("pref_key_caption", captionLabels[item.itemId]).apply()
                false
            }
            else -> {
                // Every other item, including the search action, is reported as handled.
                return true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_main_content, container, false)
    }

    override fun onDestroy() {
        preference.unregisterOnSharedPreferenceChangeListener(this)
        executor.shutdown()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Invalidating on pause and resume makes `onPrepareOptionsMenu` run again so the check
        // mark follows the stored caption.
        baseActivity.invalidateOptionsMenu()
    }

    override fun onResume() {
        super.onResume()
        baseActivity.invalidateOptionsMenu()
    }

    override fun onSharedPreferenceChanged(pref: SharedPreferences?, key: String?) {
        // Only caption changes matter. Other preference keys are ignored.
        if (key == "pref_key_caption") {
            val caption = pref?.getString(key, "All") ?: "All"
            val list = if (caption != "All") {
                titles.filter {
                    it.caption.contains(caption)
                }
            } else {
                titles
            }
            adapter.items = list
            // Rebuilds the menu so the newly chosen caption item shows as checked.
            baseActivity.invalidateOptionsMenu()
        }
    }

    companion object {
        /**
         * Maps caption menu item ids to the string stored in preferences. "All" means no caption
         * filter.
         */
        private val captionLabels = linkedMapOf(
            R.id.action_caption_all to "All",
            R.id.action_caption_en to "en",
            R.id.action_caption_es to "es",
            R.id.action_caption_id to "id",
            R.id.action_caption_fr to "fr",
            R.id.action_caption_ro to "ro"
        )
    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class TitleAdapter(@JvmField val context: Context) : RecyclerView.Adapter<TitleViewHolder>() {
        private val inflater = LayoutInflater.from(context)
        @JvmField val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        /**
         * Every assignment replaces the whole list and rebinds all rows through
         * `notifyDataSetChanged`.
         */
        var items: List<TitleListEntity> = ArrayList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder {
            val view = inflater.inflate(R.layout.main_recycler_item, parent, false)
            return TitleViewHolder(view)
        }

        override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
            val item = items[position]
            holder.itemView.findViewById<TextView>(R.id.title_text).text = item.titleKo
            holder.itemView.findViewById<TextView>(R.id.title_small_text).text = item.titleEn
            // Reset on every bind because row views are recycled and may still show a previous
            // item's caption.
            holder.itemView.findViewById<TextView>(R.id.restriction_text).visibility = View.INVISIBLE

            if (item.caption.isNotBlank()) {
                holder.itemView.findViewById<TextView>(R.id.restriction_text).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.restriction_text).text = item.caption
            }
            // Share of good and normal items picks the status colour; anything undecided stays yellow
            val availableRate: Double = (item.goodCount + item.normalCount).toDouble() / item.itemCount.toDouble()
            // With `itemCount` 10, 8 good or normal items gives 0.8 and green, 7 gives 0.7 and
            // yellow, and 5 gives 0.5 and red. When `itemCount` is 0 and no items are counted,
            // 0.0/0.0 is NaN and fails both comparisons, so the row falls into yellow.
            val shape = if (availableRate >= 0.8) {
                R.drawable.shape_green
            } else if (availableRate < 0.6) {
                R.drawable.shape_red
            } else {
                R.drawable.shape_yellow
            }
            holder.itemView.findViewById<ImageView>(R.id.status).setImageResource(shape)
            // 12 items with 16 episodes reads "12/16 Ep.". A non-positive episode count drops the
            // total and reads "12 Ep.".
            val countText = if (item.numberOfEpisodes > 0) {
                "${item.itemCount}/${item.numberOfEpisodes} Ep."
            } else {
                "${item.itemCount} Ep."
            }

            holder.itemView.findViewById<TextView>(R.id.count_text).text = countText

            holder.itemView.findViewById<ImageView>(R.id.more).visibility = View.VISIBLE
            // A new listener instance is bound on each bind, so a recycled row always acts on its
            // current item.
            holder.itemView.findViewById<ImageView>(R.id.more).setOnClickListener(
                BookmarkToggleClickListener(
                    this,
                    item
                )
            )
            holder.itemView.setOnClickListener(
                MainItemClickListener(
                    this,
                    item
                )
            )
        }
    }
}

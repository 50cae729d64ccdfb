/*
 * Shows the playlists whose stored title matches a query given in the launching intent, with a
 * header of blocked regions, caption language and runtime taken from the same intent. onCreate
 * reads the extras and finishes at once on a blank query. It then runs the DAO search on a
 * background pool and posts the rows and a good/normal/bad tally back to the UI thread. The
 * adapter marks each row by the ratio of playlist duration to runtime, using the same thresholds
 * as the tally, and createIntent writes the extras that onCreate reads.
 */
package com.brirelia.kdrama

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bookmark.PlaylistLinkClickListener
import app.database.TitlePlayListDao
import app.database.TitlePlayListEntity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.brirelia.kdrama.room.KdramaDatabases
import java.util.concurrent.Executors
import kotlinx.android.synthetic.main.activity_playlist.*
import kotlinx.android.synthetic.main.playlist_recycler_item.view.*
import org.json.JSONObject

class PlaylistActivity : AppCompatActivity() {

    private var query: String = ""
    private var title: String = ""
    private var restriction: String = ""
    private var captionLang: String = ""
    /**
     * Runtime in seconds; -1 means unknown, and only a positive value enables the runtime text,
     * the tally and the per-row light.
     */
    private var runtime: Int = -1

    /**
     * Only the search task is submitted here; onDestroy stops the pool from taking new work.
     */
    private val executor = Executors.newFixedThreadPool(4)
    private lateinit var database: KdramaDatabases
    private lateinit var titlePlayList: TitlePlayListDao
    private lateinit var adapter: PlaylistAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playlist)

        // A missing extra becomes empty, so the blank check below covers both missing and blank
        // queries.
        query = intent.getStringExtra(EXTRA_QUERY) ?: ""
        "query is $query".print()

        // Returning here skips all later setup, including the toolbar, database and ad.
        if (query.isBlank()) {
            finish()
            return
        }

        setSupportActionBar(toolbar)

        title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        if (title.isNotBlank()) {
            toolbar.title = title
        }

        restriction = intent.getStringExtra(EXTRA_RESTRICTION) ?: ""
        // The restriction is parsed as a JSON object; any text that fails to parse falls back to
        // an empty object, so a missing or blank "blocked" value is shown as "X", while
        // {"blocked":"KR"} shows "KR".
        val blocked = try {
            JSONObject(restriction)
        } catch (e: Throwable) {
            println("toJSONObject Failed : $restriction")
            JSONObject()
        }.optString("blocked", "").ifBlank { "X" }
        restriction_text.text = "${getString(R.string.blocked)} $blocked"

        captionLang = intent.getStringExtra(EXTRA_CAPTION) ?: ""
        if (captionLang.isBlank()) {
            captionLang = "X"
        }
        caption.text = "${getString(R.string.caption)} $captionLang"

        // Integer division gives whole minutes, e.g. 3000 or 3059 seconds both show 50.
        runtime = intent.getIntExtra(EXTRA_RUNTIME, -1)
        if (runtime > 0) {
            runtime_text.text = "${getString(R.string.runtime)} ${runtime / 60}${getString(R.string.min)}"
        }

        database = KdramaDatabases.getInstance(this)
        titlePlayList = database.titlePlayListDao()

        adapter = PlaylistAdapter(this, runtime)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        executor.execute {
            // Runs off the UI thread; a query "abc" is passed to searchLike as "abc%".
            val results = titlePlayList.searchLike("$query%")
            var good = 0
            var normal = 0
            var bad = 0
            // Rate each playlist by how much of the runtime its duration covers
            results.forEach {
                // When runtime is -1 or 0 the ratio is negative or infinite/NaN, so these counts
                // are only meaningful for a positive runtime; the tally and the adapter's light
                // are shown only then.
                val ratio = it.duration / runtime.toDouble()
                // With runtime 3000: duration 2500 gives 0.83 and counts as good, 2000 gives 0.67
                // (normal), 1500 gives 0.5 (bad).
                when {
                    ratio >= 0.8 -> good++
                    ratio >= 0.6 -> normal++
                    else -> bad++
                }
            }

            // Views may only be touched on the UI thread, so the tally and the new list are
            // applied here; the whole list is replaced, hence notifyDataSetChanged.
            runOnUiThread {
                if (runtime > 0) status.text = "${getString(R.string.good)} : $good, ${getString(R.string.normal)} : $normal, ${getString(R.string.bad)} : $bad"

                adapter.items = results
                adapter.notifyDataSetChanged()
            }


        }

        // Every callback only calls super, so ad events change nothing in this screen.
        adView.adListener = object : AdListener() {
            override fun onAdClosed() {
                super.onAdClosed()

            }

            override fun onAdFailedToLoad(p0: LoadAdError?) {
                super.onAdFailedToLoad(p0)

            }

            override fun onAdLeftApplication() {
                super.onAdLeftApplication()

            }

            override fun onAdOpened() {
                super.onAdOpened()

            }

            override fun onAdLoaded() {
                super.onAdLoaded()

            }

            override fun onAdClicked() {
                super.onAdClicked()

            }

            override fun onAdImpression() {
                super.onAdImpression()

            }
        }

        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)

    }
    override fun onDestroy() {
        executor.shutdown()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_setting) {
            startActivity(Intent(this, SettingActivity::class.java))
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.playlist_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * runtimeSeconds is the activity's runtime; a value of 0 or less turns the lights off.
     */
    class PlaylistAdapter(@JvmField val context: Context, val runtimeSeconds: Int): RecyclerView.Adapter<PlaylistViewHolder>() {

        /**
         * Starts empty, so the list shows no rows until the search result is assigned.
         */
        var items = listOf<TitlePlayListEntity>()
        val inflater = LayoutInflater.from(context)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaylistViewHolder {
            val view = inflater.inflate(R.layout.playlist_recycler_item, parent, false)
            return PlaylistViewHolder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: PlaylistViewHolder, position: Int) {
            val item = items[position]
            val embeddable = item.embeddable
            // "NA" hides the definition; any other value is upper-cased with a trailing comma,
            // e.g. "hd" becomes "HD, ".
            val definition = if (item.definition != "NA") "${item.definition.toUpperCase()}, " else ""
            holder.itemView.title_text.text = item.title
            val count = item.itemCount
            val duration = item.duration
            val smallText = holder.itemView.title_small_text
            // Duration is in seconds: 3725 gives hours 1, remainder 125, minutes 2, seconds 5,
            // shown as "1:02:05".
            val hours = duration / 60 / 60
            val remainder = duration % (60*60)
            val minutes = remainder / 60
            val seconds = remainder % 60
            val text = "%d:%02d:%02d".format(hours, minutes, seconds)
            smallText.text = "$definition$count Videos - $text"
            // Reset on every bind because holders are recycled and could carry an earlier row's
            // state.
            holder.itemView.count_text.text = ""
            holder.itemView.count_text.visibility = View.GONE

            if (runtimeSeconds > 0) {
                val ratio = item.duration / runtimeSeconds.toDouble()

                // Branches are tried in order, so a ratio of exactly 0.8 falls into the first
                // range and shows green; anything below 0.6 is red, matching the activity's tally.
                var resId = when (ratio) {
                    in 0.8..Double.MAX_VALUE -> R.drawable.shape_green_oval
                    in 0.6..0.8 -> R.drawable.shape_yellow_oval
                    else -> R.drawable.shape_red_oval
                }

                holder.itemView.light.setImageResource(resId)
                holder.itemView.light.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the light's space, so row layout does not shift when ratings are
                // off.
                holder.itemView.light.visibility = View.INVISIBLE
            }

            holder.itemView.more.visibility = View.GONE

            // A fresh listener per bind keeps a recycled row bound to its current item.
            holder.itemView.setOnClickListener(PlaylistLinkClickListener(this, item, embeddable))
        }
    }

    class PlaylistViewHolder(view: View): RecyclerView.ViewHolder(view)


    companion object {

        private const val EXTRA_QUERY = "extra_query"
        private const val EXTRA_TITLE = "extra_title"
        private const val EXTRA_RESTRICTION = "extra_restriction"
        private const val EXTRA_CAPTION = "extra_caption"
        private const val EXTRA_RUNTIME = "extra_runtime"

        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, query: String, title: String = "", restriction: String = "", caption: String = "", runtime: Int = -1): Intent {
            val intent = Intent(context, PlaylistActivity::class.java)
            intent.putExtra(EXTRA_QUERY, query)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_RESTRICTION, restriction)
            intent.putExtra(EXTRA_CAPTION, caption)
            intent.putExtra(EXTRA_RUNTIME, runtime)
            return intent
        }

        @JvmStatic
        fun startIfResolvable(context: Context, intent: Intent): Boolean {
            val info = context.packageManager.queryIntentActivities(intent, 0)
            if (info.isEmpty()) {
                return false
            }
            context.startActivity(intent)
            return true
        }

    }


}

/**
 * Sends the string to the debug log under the PlaylistActivity tag.
 */
private fun String.print() {
    Log.d("PlaylistActivity", this)
}

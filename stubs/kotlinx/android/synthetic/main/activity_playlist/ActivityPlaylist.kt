// Stand-in for the Kotlin Android Extensions' synthetic view properties of layout activity_playlist
// (the compiler plugin no longer exists): each a findViewById of its id.
package kotlinx.android.synthetic.main.activity_playlist

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.brirelia.kdrama.R
import com.google.android.gms.ads.AdView

/**
 * Unlike the plugin, which cached views, each access here searches the layout again.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.restriction_text: TextView get() = findViewById(R.id.restriction_text)
val Activity.caption: TextView get() = findViewById(R.id.caption)
val Activity.runtime_text: TextView get() = findViewById(R.id.runtime_text)
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Activity.status: TextView get() = findViewById(R.id.status)
val Activity.adView: AdView get() = findViewById(R.id.adView)

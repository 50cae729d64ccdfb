// Stand-in for the Kotlin Android Extensions' synthetic view properties of layout
// playlist_recycler_item on a View (the compiler plugin no longer exists): each a findViewById of
// its id.
package kotlinx.android.synthetic.main.playlist_recycler_item.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.brirelia.kdrama.R

val View.title_text: TextView get() = findViewById(R.id.title_text)
val View.title_small_text: TextView get() = findViewById(R.id.title_small_text)
val View.count_text: TextView get() = findViewById(R.id.count_text)
val View.light: ImageView get() = findViewById(R.id.light)
val View.more: ImageView get() = findViewById(R.id.more)

/*
 * Shows a popup menu for one bookmarked entry that offers only removal, deleting its _id from
 * BookmarkPrefs when that item is picked.
 */
package app.bookmark

import android.app.Activity
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import app.bookmark.BookmarkFragment.BookmarkAdapter
import app.database.TitleListEntity
import com.brirelia.kdrama.R

class RemoveBookmarkClickListener(
  private val host: BookmarkAdapter,
  val item: TitleListEntity
) : View.OnClickListener {
  override fun onClick(v: View?) {
    val menu = PopupMenu(host.context, v)
    (host.context as Activity).menuInflater.inflate(R.menu.main_list_menu, menu.menu)
    // The shared menu resource also holds the add action, which is always dropped here.
    menu.menu.removeItem(R.id.action_add_bookmark)
    menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
      override fun onMenuItemClick(it: MenuItem): Boolean {
        if (it.itemId == R.id.action_remove_bookmark){
          BookmarkPrefs.removeBookmark(host.context, item._id)
        }
        // Other ids do nothing but still count as handled.
        return true
      }
    })
    menu.show()
  }
}

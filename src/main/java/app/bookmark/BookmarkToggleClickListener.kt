/*
 * Shows a popup menu for one entry that offers either adding or removing its _id in BookmarkPrefs,
 * chosen by whether the _id is already bookmarked, and applies the picked action.
 */
package app.bookmark

import android.app.Activity
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import app.bookmark.MainFragment.TitleAdapter
import app.database.TitleListEntity
import com.brirelia.kdrama.R

class BookmarkToggleClickListener(
  private val host: TitleAdapter,
  val item: TitleListEntity
) : View.OnClickListener {
  override fun onClick(v: View?) {
    val menu = PopupMenu(host.context, v)
    (host.context as Activity).menuInflater.inflate(R.menu.main_list_menu, menu.menu)
    // Bookmark state is read once, when the menu opens, so only the item matching that state stays
    // visible.
    if (BookmarkPrefs.getBookmarkIds(host.context).contains(item._id)) {
      menu.menu.removeItem(R.id.action_add_bookmark)
    } else {
      menu.menu.removeItem(R.id.action_remove_bookmark)
    }
    menu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
      override fun onMenuItemClick(it: MenuItem): Boolean {
        when(it.itemId) {
          R.id.action_add_bookmark -> {
           BookmarkPrefs.addAtBookmark(host.context, item._id)
          }
          R.id.action_remove_bookmark -> {
            BookmarkPrefs.removeBookmark(host.context, item._id)
          }
        }
        // Every click counts as handled.
        return true
      }
    })
    menu.show()
  }
}

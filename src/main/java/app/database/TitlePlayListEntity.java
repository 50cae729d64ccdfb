/*
 * Immutable value holding one titlePlayList row. equals, hashCode and toString use all nine
 * fields. The boolean embeddable is rebuilt from the table's INTEGER column by
 * TitlePlayListDaoImpl.
 */
package app.database;

import kotlin.jvm.internal.Intrinsics;

public final class TitlePlayListEntity {
    public final String caption;
    public final String definition;
    public final boolean embeddable;
    public final int itemCount;
    public final int _id;
    public final String playlistId;
    public final String title;
    public final int duration;
    public final String restriction;

    /**
     * Parameter order matches the titlePlayList column order used by searchLike.
     */
    public TitlePlayListEntity(int _id, String playlistId, String title, String restriction, String caption, int duration, int itemCount, boolean embeddable, String definition) {
        this._id = _id;
        this.playlistId = playlistId;
        this.title = title;
        this.restriction = restriction;
        this.caption = caption;
        this.duration = duration;
        this.itemCount = itemCount;
        this.embeddable = embeddable;
        this.definition = definition;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TitlePlayListEntity) {
                TitlePlayListEntity titlePlayList = (TitlePlayListEntity) other;
                // Strings are compared with the null-safe Intrinsics.areEqual; ints and the
                // boolean are compared directly.
                return this._id == titlePlayList._id && Intrinsics.areEqual(this.playlistId, titlePlayList.playlistId) && Intrinsics.areEqual(this.title, titlePlayList.title) && Intrinsics.areEqual(this.restriction, titlePlayList.restriction) && Intrinsics.areEqual(this.caption, titlePlayList.caption) && this.duration == titlePlayList.duration && this.itemCount == titlePlayList.itemCount && this.embeddable == titlePlayList.embeddable && Intrinsics.areEqual(this.definition, titlePlayList.definition);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same h * 31 + field fold, with null strings adding 0 and embeddable adding 1 or
        // 0. Because that term is multiplied by 31 before definition is added, two otherwise equal
        // entities differing only in embeddable hash exactly 31 apart.
        int idPart = this._id * 31;
        String playlistId = this.playlistId;
        // Starts at 0 so that a null caption adds nothing to the hash.
        int captionHash = 0;
        int afterPlaylistId = (idPart + (playlistId != null ? playlistId.hashCode() : 0)) * 31;
        String title = this.title;
        int afterTitle = (afterPlaylistId + (title != null ? title.hashCode() : 0)) * 31;
        String restriction = this.restriction;
        int afterRestriction = (afterTitle + (restriction != null ? restriction.hashCode() : 0)) * 31;
        String caption = this.caption;
        if (caption != null) {
            captionHash = caption.hashCode();
        }
        int afterEmbeddable = (((((((afterRestriction + captionHash) * 31) + this.duration) * 31) + this.itemCount) * 31) + (this.embeddable ? 1 : 0)) * 31;
        String definition = this.definition;
        return afterEmbeddable + (definition != null ? definition.hashCode() : 0);
    }

    @Override
    public String toString() {
        // The label printed is "TitlePlayList"; embeddable prints as true or false, and null
        // strings print as "null".
        return new StringBuilder("TitlePlayList(id=").append(this._id).append(", playlistId=").append(this.playlistId).append(", title=").append(this.title).append(", restriction=").append(this.restriction).append(", caption=").append(this.caption).append(", duration=").append(this.duration).append(", itemCount=").append(this.itemCount).append(", embeddable=").append(this.embeddable).append(", definition=").append(this.definition).append(")").toString();
    }
}

/*
 * Immutable value holding one titleList row, with fields named after its columns. equals, hashCode
 * and toString cover all fourteen fields. Two entities with the same values therefore compare
 * equal and hash alike, whatever their identity.
 */
package app.database;

import kotlin.jvm.internal.Intrinsics;

public final class TitleListEntity {
    public final int _id;
    public final int badCount;
    public final String caption;
    public final int goodCount;
    public final int itemCount;
    public final int normalCount;
    public final int numberOfEpisodes;
    public final String query;
    public final String restriction;
    public final int runTime;
    public final String tag;
    public final String titleEn;
    public final String titleKo;
    public final int tmdbId;

    /**
     * Parameter order follows the titleList column order that readTitles passes in. Strings are
     * stored as given, null included.
     */
    public TitleListEntity(int _id, String titleKo, String titleEn, String query, String restriction, String caption, String tag, int runTime, int numberOfEpisodes, int tmdbId, int goodCount, int normalCount, int badCount, int itemCount) {
        this._id = _id;
        this.titleKo = titleKo;
        this.titleEn = titleEn;
        this.query = query;
        this.restriction = restriction;
        this.caption = caption;
        this.tag = tag;
        this.runTime = runTime;
        this.numberOfEpisodes = numberOfEpisodes;
        this.tmdbId = tmdbId;
        this.goodCount = goodCount;
        this.normalCount = normalCount;
        this.badCount = badCount;
        this.itemCount = itemCount;
    }

    @Override
    public boolean equals(Object other) {
        // An identity match returns true straight away; otherwise the instanceof test rejects null
        // and other types.
        if (this != other) {
            if (other instanceof TitleListEntity) {
                TitleListEntity titleList = (TitleListEntity) other;
                // Intrinsics.areEqual treats two null strings as equal and otherwise calls equals,
                // so null fields compare without throwing.
                return this._id == titleList._id && Intrinsics.areEqual(this.titleKo, titleList.titleKo) && Intrinsics.areEqual(this.titleEn, titleList.titleEn) && Intrinsics.areEqual(this.query, titleList.query) && Intrinsics.areEqual(this.restriction, titleList.restriction) && Intrinsics.areEqual(this.caption, titleList.caption) && Intrinsics.areEqual(this.tag, titleList.tag) && this.runTime == titleList.runTime && this.numberOfEpisodes == titleList.numberOfEpisodes && this.tmdbId == titleList.tmdbId && this.goodCount == titleList.goodCount && this.normalCount == titleList.normalCount && this.badCount == titleList.badCount && this.itemCount == titleList.itemCount;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash folds fields in constructor order as h = h * 31 + field, with null strings
        // adding 0. For example, _id 1 gives 31, and titleKo "a" (hash 97) then gives (31 + 97) *
        // 31 = 3968.
        int idPart = this._id * 31;
        String titleKo = this.titleKo;
        // Starts at 0 so that a null tag adds nothing, matching the ternaries used for the other
        // strings.
        int tagHash = 0;
        int afterTitleKo = (idPart + (titleKo != null ? titleKo.hashCode() : 0)) * 31;
        String titleEn = this.titleEn;
        int afterTitleEn = (afterTitleKo + (titleEn != null ? titleEn.hashCode() : 0)) * 31;
        String query = this.query;
        int afterQuery = (afterTitleEn + (query != null ? query.hashCode() : 0)) * 31;
        String restriction = this.restriction;
        int afterRestriction = (afterQuery + (restriction != null ? restriction.hashCode() : 0)) * 31;
        String caption = this.caption;
        int afterCaption = (afterRestriction + (caption != null ? caption.hashCode() : 0)) * 31;
        String tag = this.tag;
        if (tag != null) {
            tagHash = tag.hashCode();
        }
        // The int fields continue the same multiply-by-31-then-add pattern; int overflow wraps
        // silently, which is harmless for a hash. The set of fields matches equals, so equal
        // entities always hash alike.
        return ((((((((((((((afterCaption + tagHash) * 31) + this.runTime) * 31) + this.numberOfEpisodes) * 31) + this.tmdbId) * 31) + this.goodCount) * 31) + this.normalCount) * 31) + this.badCount) * 31) + this.itemCount;
    }

    @Override
    public String toString() {
        // The label printed is "TitleList", not the class name, and null strings appear as "null".
        StringBuilder builder = new StringBuilder("TitleList(id=");
        builder.append(this._id);
        builder.append(", titleKo=");
        builder.append(this.titleKo);
        builder.append(", titleEn=");
        builder.append(this.titleEn);
        builder.append(", query=");
        builder.append(this.query);
        builder.append(", restriction=");
        builder.append(this.restriction);
        builder.append(", caption=");
        builder.append(this.caption);
        builder.append(", tag=");
        builder.append(this.tag);
        builder.append(", runTime=");
        builder.append(this.runTime);
        builder.append(", numberOfEpisodes=");
        builder.append(this.numberOfEpisodes);
        builder.append(", tmdbId=");
        builder.append(this.tmdbId);
        builder.append(", goodCount=");
        builder.append(this.goodCount);
        builder.append(", normalCount=");
        builder.append(this.normalCount);
        builder.append(", badCount=");
        builder.append(this.badCount);
        builder.append(", itemCount=");
        builder.append(this.itemCount);
        builder.append(")");
        return builder.toString();
    }
}

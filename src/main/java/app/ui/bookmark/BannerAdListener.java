package app.ui.bookmark;

import com.google.android.gms.ads.AdListener;

/**
 * The main screen's banner listener; like PlaylistActivity's, it leaves every callback to
 * AdListener.
 */
public final class BannerAdListener extends AdListener {
}

/*
 * Pairs a MediaLoader with an optional OImage for one gallery entry, built through static
 * factories and chainable setters.
 */
package vn.brarolor.android.custom.scrollgalleryview;

import vn.brarolor.android.custom.scrollgalleryview.loader.MediaLoader;
import vn.brarolor.android.models.images.OImage;

public class MediaInfo {
  private MediaLoader mLoader;
  private OImage oImage;

  /**
   * Leaves the image null; only the two-argument factory or setOImage sets it.
   */
  public static MediaInfo mediaLoader(MediaLoader loader) {
    return new MediaInfo().setLoader(loader);
  }

  public static MediaInfo mediaLoader(MediaLoader loader, OImage oImage) {
    return new MediaInfo().setLoader(loader).setOImage(oImage);
  }

  public MediaLoader getLoader() {
    return mLoader;
  }

  /**
   * Returns this so calls can be chained, as both factories do.
   */
  public MediaInfo setLoader(MediaLoader loader) {
    mLoader = loader;
    return this;
  }

  public OImage getOImage() {
    return oImage;
  }

  public MediaInfo setOImage(OImage oImage) {
    this.oImage = oImage;
    return this;
  }
}

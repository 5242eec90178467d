/*
 * Pairs an integer content kind and id with optional count-updatable data, an extra parameter and
 * a View. Each constructor sets the kind and id plus a different subset of the rest; any field a
 * constructor skips stays null.
 */
package vn.brarolor.android.models;

import android.view.View;

public class ContentType extends Model {
    /**
     * Defaults to 0, but every constructor overwrites it.
     */
    public int contentType = 0;
    public String contentId;
    public ContentData contentData;
    public Object contentExtraParam;
    public View view;

    public ContentType(int contentType, String contentId) {
        this.contentType = contentType;
        this.contentId = contentId;
    }

    public ContentType(int contentType, String contentId, Object contentExtraParam) {
        this.contentType = contentType;
        this.contentId = contentId;
        this.contentExtraParam = contentExtraParam;
    }

    public ContentType(int contentType, String contentId, ContentData contentData) {
        this.contentType = contentType;
        this.contentId = contentId;
        this.contentData = contentData;
    }

    /**
     * The only constructor that attaches a View; the extra parameter stays null here.
     */
    public ContentType(int contentType, String contentId, ContentData contentData, View view) {
        this.contentType = contentType;
        this.contentId = contentId;
        this.contentData = contentData;
        this.view = view;
    }

    public ContentType(int contentType, String contentId, ContentData contentData, Object contentExtraParam) {
        this.contentType = contentType;
        this.contentId = contentId;
        this.contentData = contentData;
        this.contentExtraParam = contentExtraParam;
    }

    /**
     * Implemented by content objects whose like, comment and view counts can be updated in place.
     */
    public interface ContentData {
        void setLikeCount(int likeCount);

        void setCommentCount(int commentCount);

        void setViewCount(int viewCount);
    }
}

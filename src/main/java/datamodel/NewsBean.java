/*
 * Plain holder for one news item: an id, titles and descriptions in two languages, a media type
 * and a media URL. Each value is a string behind a getter/setter pair with no validation or
 * derived values.
 */
package datamodel;

public class NewsBean {
    /**
     * news_mediatype and news_imgvideo_url are independent strings. Nothing here checks that the
     * type matches what the URL points to, so any such rule lives with the callers.
     */
    String news_id, news_title, news_title_ar, news_mediatype, news_imgvideo_url;
    String news_description_ar, news_description_en;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_title_ar() {
        return news_title_ar;
    }

    public void setNews_title_ar(String news_title_ar) {
        this.news_title_ar = news_title_ar;
    }

    public String getNews_description_ar() {
        return news_description_ar;
    }

    public void setNews_description_ar(String news_description_ar) {
        this.news_description_ar = news_description_ar;
    }

    public String getNews_description_en() {
        return news_description_en;
    }

    public void setNews_description_en(String news_description_en) {
        this.news_description_en = news_description_en;
    }

    public String getNews_mediatype() {
        return news_mediatype;
    }

    public void setNews_mediatype(String news_mediatype) {
        this.news_mediatype = news_mediatype;
    }

    public String getNews_imgvideo_url() {
        return news_imgvideo_url;
    }

    public void setNews_imgvideo_url(String news_imgvideo_url) {
        this.news_imgvideo_url = news_imgvideo_url;
    }
}

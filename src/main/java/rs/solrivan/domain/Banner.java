/*
 * Holds one banner as Gson reads it from JSON: title, description and body text, a photo, a link
 * with its label, and a video with its preview image. Each field is exposed under its own name and
 * is only read back through getters.
 */
package rs.solrivan.domain;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Banner implements Serializable {

    @Expose
    @SerializedName("title")
    public String title;

    @Expose
    @SerializedName("description")
    public String description;

    @Expose
    @SerializedName("body")
    public String body;

    @Expose
    @SerializedName("photoUrl")
    public String photoUrl;

    @Expose
    @SerializedName("linkName")
    public String linkName;

    @Expose
    @SerializedName("url")
    public String url;

    @Expose
    @SerializedName("videoUrl")
    public String videoUrl;

    @Expose
    @SerializedName("videoImageUrl")
    public String videoImageUrl;

    /**
     * Gson can build through this constructor and then set the fields; any key missing from the
     * JSON leaves its field null.
     */
    public Banner() {
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getBody() {
        return body;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getLinkName() {
        return linkName;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoImageUrl() {
        return videoImageUrl;
    }
}

// Stand-in for the Vimeo player library's VimeoThumbnail (the library is not served by the registry):
// the oEmbed answer's thumbnail_url.
package com.ct7ct7ct7.androidvimeoplayer.model;

import com.google.gson.annotations.SerializedName;

public class VimeoThumbnail {
    @SerializedName("thumbnail_url")
    public String thumbnailUrl;
}

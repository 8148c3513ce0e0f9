// Stand-in for the Vimeo player library's TextTrack (the library is not served by the registry): a subtitle track.
package com.ct7ct7ct7.androidvimeoplayer.model;

public class TextTrack {
    public String label;
    public String language;
}

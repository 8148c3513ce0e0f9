// Stand-in for the Vimeo player library's PlayerState (the library is not served by the registry).
package com.ct7ct7ct7.androidvimeoplayer.model;

public enum PlayerState { UNKNOWN, READY, PLAYING, PAUSED, ENDED }

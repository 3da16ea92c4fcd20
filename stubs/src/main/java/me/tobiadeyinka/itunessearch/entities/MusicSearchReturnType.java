// Stand-in for iTunesSearch's music result types.
package me.tobiadeyinka.itunessearch.entities;

public enum MusicSearchReturnType {
    SONG("song"), ARTIST("musicArtist");

    public final String entity;

    MusicSearchReturnType(String entity) {
        this.entity = entity;
    }
}

// Stand-in for the Umeng social SDK's share-board entry (com.umeng.socialize.shareboard.SnsPlatform):
// the entry the user tapped on the board, handed to the ShareBoardlistener with its platform.
package com.umeng.socialize.shareboard;

public class SnsPlatform {
    private final String name;

    public SnsPlatform(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

// Stand-in for the Hyphenate SDK's group manager: the in-process IM stand-in has no groups, so there is nothing to load.
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}

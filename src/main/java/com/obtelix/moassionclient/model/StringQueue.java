package com.obtelix.moassionclient.model;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 字符串队列
 */
public class StringQueue {
    private List<String> items = new ArrayList<>();
    /**
     * Public; markFailed clears it and no method here sets it back.
     */
    public boolean active = true;
    private int readCount = 0;
    private int errorCount = 0;
    private int readIndex = 0;

    public void add(String s) {
        items.add(s);
    }

    public void markRead() {
        readCount++;
    }

    public void markFailed() {
        errorCount++;
        active = false;
    }

    public int size() {
        return items.size();
    }

    public String next() {
        // Advances readIndex; once past the last item, get throws IndexOutOfBoundsException.
        return items.get(readIndex++);
    }

    public boolean hasPending() {
        // Counts markRead and markFailed calls, not next calls; an item taken but never marked
        // still counts as pending.
        return readCount + errorCount != items.size();
    }

    public int getErrorCount() {
        return errorCount;
    }
}

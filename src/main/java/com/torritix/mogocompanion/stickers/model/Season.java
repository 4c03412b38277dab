package com.torritix.mogocompanion.stickers.model;

/**
 * The header of a season document: its id, name, whether it is the active one, and its dates in
 * milliseconds (0 when the document has none).
 */
public class Season {

    private final String id;
    private final String name;
    private final boolean active;
    private final long startDate;
    private final long endDate;

    public Season(String id, String name, boolean active, long startDate, long endDate) {
        this.id = id;
        this.name = name;
        this.active = active;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }
}

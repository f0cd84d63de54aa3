/*
 * Immutable record of one role event from the game: its event name, role id and role level, each
 * kept exactly as the text it was given.
 */
package com.norriria.proxy;

/**
 * A role event reported by the game.
 */
public class ProxyRole {
    private final String eventname;
    private final String roleid;
    /**
     * The level stays text, so any code that needs a number must parse it and deal with values
     * that are not numbers.
     */
    private final String rolelevel;

    public ProxyRole(String eventname, String roleid, String rolelevel) {
        this.eventname = eventname;
        this.roleid = roleid;
        this.rolelevel = rolelevel;
    }

    public String getEventname() {
        return eventname;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolelevel() {
        return rolelevel;
    }
}

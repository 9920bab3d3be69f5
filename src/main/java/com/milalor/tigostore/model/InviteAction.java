/*
 * Pairs an invite count with a duplicate count, both public and mutable.
 */
package com.milalor.tigostore.model;

public class InviteAction {

    public int inviteCount;
    public int duplicateCount;

    public InviteAction(int inviteCount, int duplicateCount) {
        this.inviteCount = inviteCount;
        this.duplicateCount = duplicateCount;
    }

}

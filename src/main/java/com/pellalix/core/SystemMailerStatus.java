package com.pellalix.core;

/**
 * Mail client status: by default it cannot reply and holds a non-null, empty selected-message
 * info, which the setter may replace.
 */
public class SystemMailerStatus {

    private boolean canReply = false;
    private SelectedEmailInfo selectedEmailInfo = new SelectedEmailInfo();

    public boolean isCanReply() {
        return canReply;
    }

    public void setCanReply(boolean canReply) {
        this.canReply = canReply;
    }

    public SelectedEmailInfo getSelectedEmailInfo() {
        return selectedEmailInfo;
    }

    public void setSelectedEmailInfo(SelectedEmailInfo selectedEmailInfo) {
        this.selectedEmailInfo = selectedEmailInfo;
    }
}

package com.syronix.zbkkmp.offline;

/** The models of the offline pages. */
public class OfflineModel {

    /**
     * One video of the downloading page: its title and info line, its download state and progress
     * (0 to 1), and whether it is checked for deletion.
     */
    public static class OfflineItem {
        private String title = "";
        private String downloadInfo = "";
        private String resourceId = "";
        private int state;
        private float progress;
        private boolean checked;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDownloadInfo() {
            return downloadInfo;
        }

        public void setDownloadInfo(String downloadInfo) {
            this.downloadInfo = downloadInfo;
        }

        public String getResourceId() {
            return resourceId;
        }

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public float getProgress() {
            return progress;
        }

        public void setProgress(float progress) {
            this.progress = progress;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /** Checked in the manage mode, so the delete button takes it. */
        public boolean isSelected() {
            return checked;
        }

        /** The video as the host's delete takes it: each entry of the array is a resource id. */
        public String toJsonObject() {
            return resourceId;
        }
    }
}

/*
 * Groups the payload classes that are posted as events on the greenrobot EventBus. Subscribers are
 * matched by class, so each nested type stands for one kind of event and carries only the data
 * fields its posters fill in. Posters build an event through its constructor: GiftManager posts
 * DownloadCreateEvent to request a gift file download, and FinancialManager posts OnRefreshMoney
 * after a confirmed recharge. Fields are public and also exposed through getters and setters, so
 * subscribers may read them either way.
 */
package com.ksyun.android.ddlive.eventbus;

import com.ksyun.android.ddlive.bean.business.RoomInfo;

import io.rong.imlib.model.Message;

public class KsyunEventBus {


    /**
     * @class: EventLogout
     * @annotaion: 注销事件
     */
    public static class EventLogout {

    }


    /**
     * @class: EventNetwork
     * @annotaion: 网络状态改变事件
     */
    public static class EventNetwork {
        /**
         * The three codes are the values 0 to 2 that mNetworkState is meant to hold; neither the
         * constructor nor the setter checks the value passed in.
         */
        public static final int NETWORK_STATE_WIFI = 0;
        public static final int NETWORK_STATE_MOBILE = 1;
        public static final int NETWORK_STATE_NONE = 2;

        public int mNetworkState;

        public int getNetworkState() {
            return mNetworkState;
        }

        public void setNetworkState(int networkState) {
            this.mNetworkState = networkState;
        }

        public EventNetwork(int networkState) {
            this.mNetworkState = networkState;
        }
    }

    public static class EventResponse {
        public int errorCode;

        public EventResponse(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }
    }


    public static class EventRoomEnterLeftMessage {
        public RoomInfo roomInfo;

        public RoomInfo getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(RoomInfo roomInfo) {
            this.roomInfo = roomInfo;
        }

        public int getUserState() {
            return userState;
        }

        public void setUserState(int userState) {
            this.userState = userState;
        }

        public int userState;

        /**
         * Both fields come straight from the constructor; userState is a plain int whose allowed
         * values are not checked here.
         */
        public EventRoomEnterLeftMessage(RoomInfo roomInfo, int userState) {
            this.roomInfo = roomInfo;
            this.userState = userState;
        }
    }

    public static class EventRoomMessage {
        /**
         * VENDER_RONGIM is 0, the same value as NETWORK_STATE_WIFI, and is the vendor code that
         * goes with the io.rong.imlib Message held in mMessage.
         */
        public static final int NETWORK_STATE_WIFI = 0;
        public static final int VENDER_RONGIM = 0;


        public Message mMessage;
        public int mLeft;
        public int mVender;
        public Message getMessage() {
            return mMessage;
        }

        public void setMessage(Message message) {
            this.mMessage = message;
        }

        public int getLeft() {
            return mLeft;
        }

        public void setLeft(int left) {
            this.mLeft = left;
        }

        public int getVender() {
            return mVender;
        }

        public void setVender(int vender) {
            this.mVender = vender;
        }

        public EventRoomMessage(Message message, int left, int vender) {
            this.mMessage = message;
            this.mLeft = left;
            this.mVender = vender;
        }
    }

    public static class EventPushMessage {
        /**
         * Push vendor codes start at 1, so they do not share a value with the 0 used by
         * VENDER_RONGIM in EventRoomMessage.
         */
        public static final int VENDER_BAIDU_PUSH = 1;
        public static final int VENDER_JIGUANG_PUSH = 2;

        public String Message;
        public int Vender;

        public String getMessage() {
            return Message;
        }

        public void setMessage(String message) {
            Message = message;
        }

        public int getVender() {
            return Vender;
        }

        public void setVender(int vender) {
            Vender = vender;
        }

        /**
         * The argument order is vendor code first, then message text, the reverse of the field
         * declarations.
         */
        public EventPushMessage(int vender, String message) {
            this.Vender = vender;
            this.Message = message;
        }
    }

    public static class EventSoftKeyboardStatus {
        /**
         * status takes one of these three codes; bottom is set only through the constructor and is
         * read directly as a field, since it has no getter.
         */
        public static final int KEYBOARD_STATE_SHOW = 0x1;
        public static final int KEYBOARD_STATE_HIDE = 0x0;
        public static final int KEYBOARD_STATE_SHOW_OVER = 0x2;
        public int status;

        public int bottom;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public EventSoftKeyboardStatus(int status, int bottom) {
            this.status = status;
            this.bottom = bottom;
        }
    }

    public static class OnRefreshMoney {
        /**
         * Stays -1 when the event is built with the no-argument constructor, which is the form
         * FinancialManager posts after a recharge is confirmed.
         */
        public int attentMessage = -1;
        public OnRefreshMoney() {

        }

        public OnRefreshMoney(int status) {

            this.attentMessage = status;
        }
    }

    public static class DownloadStateEvent {

    }


    public static class DownloadCreateEvent {

        public String savePath;
        public String downloadUrl;
        public long downloadId;
        /**
         * unzip stays false and unZipToPath stays null unless the five-argument constructor is
         * used; GiftManager posts the three-argument form and passes the gift id as downloadId.
         */
        public boolean unzip = false;
        public String unZipToPath;


        public DownloadCreateEvent(String savePath, String downloadUrl, long downloadId) {
            this.savePath = savePath;
            this.downloadUrl = downloadUrl;
            this.downloadId = downloadId;
        }

        public DownloadCreateEvent(String savePath, String downloadUrl, long downloadId, boolean unzip, String unZipToPath) {
            this.savePath = savePath;
            this.downloadUrl = downloadUrl;
            this.downloadId = downloadId;
            this.unzip = unzip;
            this.unZipToPath = unZipToPath;

        }

        public String getSavePath() {
            return savePath;
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }


        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public long getDownloadId() {
            return downloadId;
        }

        /**
         * Takes an int that widens to the long field, so ids above Integer.MAX_VALUE can only be
         * set through a constructor.
         */
        public void setDownloadId(int downloadId) {
            this.downloadId = downloadId;
        }

        public boolean isUnzip() {
            return unzip;
        }

        public void setUnzip(boolean unzip) {
            this.unzip = unzip;
        }
    }

    public static class UnzipEvent {
        public String zipFilePath;
        public String unzipFolderUrl;

        /**
         * Stores the archive path and the target folder exactly as given; nothing here checks that
         * either one exists.
         */
        public UnzipEvent(String zipFilePath, String unzipFolderUrl) {
            this.zipFilePath = zipFilePath;
            this.unzipFolderUrl = unzipFolderUrl;

        }

        public String getZipFilePath() {
            return zipFilePath;
        }

        public void setZipFilePath(String zipFilePath) {
            this.zipFilePath = zipFilePath;
        }

        public String getUnzipFolderUrl() {
            return unzipFolderUrl;
        }

        public void setUnzipFolderUrl(String unzipFolderUrl) {
            this.unzipFolderUrl = unzipFolderUrl;
        }
    }
}

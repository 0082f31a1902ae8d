// Stands in for ShareSDK's Platform: authorize and share complete at once through the listener.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    private final String mName;
    private final PlatformDb mDb;
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
        mDb = new PlatformDb(name);
    }

    public String getName() {
        return mName;
    }

    /** The account that authorize() signs in with. */
    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void authorize() {
        if (mListener != null) {
            mListener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
        }
    }

    /** Completes with the shared fields (title, text, imageUrl, url) as the result. */
    public void share(ShareParams params) {
        if (mListener != null) {
            mListener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(params.mFields));
        }
    }

    public static class ShareParams {
        final HashMap<String, Object> mFields = new HashMap<String, Object>();

        public void setTitle(String title) {
            mFields.put("title", title);
        }

        public void setText(String text) {
            mFields.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            mFields.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            mFields.put("url", url);
        }
    }
}

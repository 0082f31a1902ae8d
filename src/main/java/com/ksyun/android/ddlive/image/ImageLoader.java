/*
 * Public methods first adjust the view's hierarchy if needed, setting holders, rounding or an
 * overlay, and every one of them ends in the private load, which builds a new Fresco controller
 * for the view. Hierarchy settings stay on the view after the call, so a view used again keeps the
 * rounding, holders or overlay an earlier call gave it unless this call overwrites them.
 */
package com.ksyun.android.ddlive.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

/**
 * Loads images into SimpleDraweeViews through Fresco, which KsyunLiveClient.init initialises.
 * A null or empty uri shows the view's placeholder and cancels any earlier load of that view.
 */
public class ImageLoader {

    /**
     * Loads uri with whatever placeholder, failure image and rounding the view already has.
     */
    public static void loadImage(SimpleDraweeView view, String uri) {
        load(view, uri, null);
    }

    /**
     * A cornerRadius above 0 rounds the corners by that many pixels; 0 keeps the view's own
     * rounding.
     */
    public static void display(SimpleDraweeView view, String uri, Drawable placeholder, Drawable failure,
                               float cornerRadius) {
        // Holders go in before loading so the placeholder shows while the request runs.
        setHolders(view, placeholder, failure);
        // With a radius of 0 or below, any rounding set earlier on this view, such as a circle
        // from loadImageAsCircle, stays in effect.
        if (cornerRadius > 0) {
            view.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(cornerRadius));
        }
        load(view, uri, null);
    }

    /**
     * Sets both holders, then loads, leaving the view's rounding untouched.
     */
    public static void loadImageWithHolder(SimpleDraweeView view, String uri, Drawable placeholder,
                                           Drawable failure) {
        setHolders(view, placeholder, failure);
        load(view, uri, null);
    }

    /**
     * asCircle true crops to a circle; false keeps the view's own rounding.
     */
    public static void loadImageWithHolder(SimpleDraweeView view, String uri, Drawable placeholder,
                                           Drawable failure, boolean asCircle) {
        loadImageWithHolder(view, uri, placeholder, failure, asCircle, null);
    }

    /**
     * A non-null listener receives Fresco's callbacks for this request, such as when the final
     * image is set or the load fails.
     */
    public static void loadImageWithHolder(SimpleDraweeView view, String uri, Drawable placeholder,
                                           Drawable failure, boolean asCircle,
                                           BaseControllerListener<ImageInfo> listener) {
        setHolders(view, placeholder, failure);
        if (asCircle) {
            view.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        }
        load(view, uri, listener);
    }

    /**
     * Crops to a circle and keeps the view's current placeholder and failure images.
     */
    public static void loadImageAsCircle(SimpleDraweeView view, String uri, Context context) {
        view.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        load(view, uri, null);
    }

    /**
     * Draws the overlays, in list order, over the image (and its placeholder).
     */
    public static void loadImageWithOverLay(SimpleDraweeView view, String uri, List<Drawable> overlays,
                                            Context context) {
        // Replaces any overlay set earlier on this view; the list is packed into one
        // LayerDrawable.
        view.getHierarchy().setOverlayImage(new LayerDrawable(overlays.toArray(new Drawable[overlays.size()])));
        load(view, uri, null);
    }

    /**
     * Both holders are overwritten, and they stay on the view for later loads that set none.
     */
    private static void setHolders(SimpleDraweeView view, Drawable placeholder, Drawable failure) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(placeholder);
        hierarchy.setFailureImage(failure);
    }

    private static void load(SimpleDraweeView view, String uri, BaseControllerListener<ImageInfo> listener) {
        // The early return keeps Uri.parse away from a null or empty string; clearing the
        // controller stops a slower earlier request from filling the view later.
        if (TextUtils.isEmpty(uri)) {
            view.setController(null);
            view.getHierarchy().reset();
            return;
        }
        // Passing the current controller as the old one lets Fresco reuse it instead of building a
        // new one on every call; a null listener just means no callbacks.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(uri))
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build());
    }
}

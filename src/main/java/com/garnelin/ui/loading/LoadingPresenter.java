/*
 * Loads the animations shown on the loading view. Each loader resolves a drawable resource by name
 * through ResourceHelper, loads it with the activity passed to the base presenter, and casts it to
 * AnimationDrawable. Any failure is logged as a warning and null is returned, so callers must
 * handle having no animation.
 */
package com.garnelin.ui.loading;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;

import androidx.core.content.ContextCompat;

import com.garnelin.ui.BasePresenter;
import com.sdk.common.utils.Logger;
import com.sdk.common.utils.ResourceHelper;

public class LoadingPresenter extends BasePresenter<LoadingContract.View> implements LoadingContract.Presenter{


    public LoadingPresenter(Activity activity, LoadingContract.View view) {
        super(activity, view);
    }

    @Override
    public AnimationDrawable loadUserAnim() {
        // A missing resource, or a drawable that is not an animation, throws here (a failed cast
        // included) and ends in the catch below.
        try {
            AnimationDrawable anim = (AnimationDrawable)ContextCompat.getDrawable(mActivity, ResourceHelper.getDrawableId(mActivity,"user_anim"));
            if (anim != null) {
                return anim;
            }
        }catch (Exception e){
            Logger.warn("loadUserAnim Error "+e.getLocalizedMessage());
        }
        return null;
    }

    @Override
    public AnimationDrawable loadDefaultAnim() {
        // This uses the same lookup as the user animation with a different resource name; null
        // means there is no usable default either.
        try {
            AnimationDrawable anim = (AnimationDrawable)ContextCompat.getDrawable(mActivity, ResourceHelper.getDrawableId(mActivity,"ui_anim_loading"));
            if (anim != null) {
                return anim;
            }
        }catch (Exception e){
            Logger.warn("loadDefaultAnim Error "+e.getLocalizedMessage());
        }
        return null;
    }
}

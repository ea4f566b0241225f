/*
 * Base for activities that take or pick a photo. Every activity result is handed to
 * ImagePicker.handleActivityResult, and the callback methods are empty defaults that subclasses
 * override. On destroy, the temp image at the options' default URI is deleted, but only when a
 * subclass returns non-null options from getImageOptions.
 */
package com.mitanor.cornassit.main.mine.avatar;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import unnamed.ImageOptions;
import unnamed.ImagePicker;
import unnamed.ImagePickerCallback;

public class BasePhotoCropActivity extends Activity implements ImagePickerCallback {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);

        ImagePicker.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onImageUri(Uri imageUri) {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void onImagePath(String imagePath) {

    }

    @Override
    public ImageOptions getImageOptions() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        if (getImageOptions() != null) {
            ImagePicker.deleteTempImage(getImageOptions().getDefaultUri());
        }

        super.onDestroy();
    }
}

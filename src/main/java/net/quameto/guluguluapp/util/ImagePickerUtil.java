/*
 * Starts local and network image pickers from an Activity and turns the results they return into
 * one image path. When a cut type is given, the path is handed to CutImageActivity instead of
 * being returned. Each request code goes out both as the startActivityForResult code and as a
 * REQUEST_CODE_KEY extra, and the result parsers branch on it. takePhoto records photoStartTime,
 * which the result parser reports and resets.
 */
package net.quameto.guluguluapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.image.CutImageActivity;
import net.quameto.guluguluapp.module.image.LocalImageActivity;
import net.quameto.guluguluapp.module.image.NetworkImageActivity2;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;

public class ImagePickerUtil {
    public static int REQUEST_LOCAL_IMAGE = 122;
    public static int REQUEST_NETWORK_IMAGE = 123;
    public static String REQUEST_CODE_KEY = "RequestCodeKey";
    public static String CLASS_KEY = "class";
    public static String CANCEL_CLASS_KEY = "CANCAL_CLASS";
    /**
     * Shared static state: set to the current time by takePhoto, and put back to 0 after the
     * requestCode 200 branch reports it.
     */
    public static long photoStartTime = 0;

    /**
     * Reads the request code from the data Intent's REQUEST_CODE_KEY extra and the class from
     * CANCEL_CLASS_KEY, then passes resultCode 0. Since 0 equals Activity.RESULT_CANCELED, the
     * requestCode 200 branch is never taken from here. A null data Intent gives null.
     */
    public static String getImagePathFromResult(final Context context, final Intent data, final Uri takePhotoUri, final YoYoEnum.CutImageType cutImageType) {
        String returnImagePath = null;
        if (data != null) {
            final int requestCode = data.getIntExtra(REQUEST_CODE_KEY, 0);
            final Class<?> returnClass = (Class<?>) data.getSerializableExtra(ImagePickerUtil.CANCEL_CLASS_KEY);
            returnImagePath = getImagePathFromResult(context, returnClass, requestCode, 0, data, takePhotoUri, cutImageType);
        }
        
        return returnImagePath;
    }

    public static String getImagePathFromResult(final Context context, final int requestCode, final int resultCode, final Intent data, final Uri takePhotoUri, final YoYoEnum.CutImageType cutImageType) {
        return getImagePathFromResult(context, null, requestCode, resultCode, data, takePhotoUri, cutImageType);
    }

    /**
     * Branches on requestCode. When cutImageType is non-null and a path was found, it launches
     * CutImageActivity with returnClass and returns null; otherwise it returns the path itself.
     */
    public static String getImagePathFromResult(final Context context, final Class<?> returnClass, final int requestCode, final int resultCode, final Intent data, final Uri takePhotoUri, final YoYoEnum.CutImageType cutImageType) {
        String returnImagePath = null;
        // Needs a non-cancelled result and a non-null takePhotoUri; the image path is the URI's
        // path component.
        if (requestCode == 200 && resultCode != Activity.RESULT_CANCELED && takePhotoUri != null) {
            EventCodes.reportEventCode(EventCodes.fzgnTpA010, photoStartTime);
            photoStartTime = 0;
            final String imagePath = takePhotoUri.getPath();
            if (cutImageType == null) {
                returnImagePath = imagePath;
            } else if (imagePath != null) {
                CutImageActivity.launch(context, returnClass, imagePath, cutImageType);
            }
        } else if ((requestCode == REQUEST_LOCAL_IMAGE || requestCode == REQUEST_NETWORK_IMAGE) && data != null) {
            @SuppressWarnings("unchecked")
            final ArrayList<AttachImageItem> selectedImages = (ArrayList<AttachImageItem>) data.getSerializableExtra(CircleConstants.selectedImagesKey());
            if (selectedImages != null && selectedImages.size() != 0) {
                final AttachImageItem selectedImage = selectedImages.get(0);
                String selectedImagePath;
                // Network picks take the origin URL with size, while local picks take the
                // thumbnail URL with size.
                if (requestCode == REQUEST_NETWORK_IMAGE) {
                    selectedImagePath = selectedImage.getOriginUrlWidthSize();
                } else {
                    selectedImagePath = selectedImage.getThumUrlWidthSize();
                }
                if (cutImageType == null) {
                    returnImagePath = selectedImagePath;
                } else if (selectedImagePath != null) {
                    CutImageActivity.launch(context, returnClass, selectedImagePath, cutImageType);
                }
            }
        } else if (requestCode == 300 && data != null) {
            returnImagePath = data.getStringExtra(CutImageActivity.getImagePathKey());
        }
        return returnImagePath;
    }

    /**
     * The context must be an Activity, since it is cast for startActivityForResult. Its class goes
     * in under CLASS_KEY, and the select type is fixed to false.
     */
    public static void openLocalImagePickerWithClass(final Context context, final boolean needClickFinish) {
        final Intent intent = new Intent(context, LocalImageActivity.class);
        intent.putExtra(CircleConstants.selectTypeKey(), false);
        intent.putExtra(CLASS_KEY, context.getClass());
        intent.putExtra(CircleConstants.needClickFinishKey(), needClickFinish);
        intent.putExtra(REQUEST_CODE_KEY, REQUEST_LOCAL_IMAGE);
        ((Activity) context).startActivityForResult(intent, REQUEST_LOCAL_IMAGE);
    }

    public static void openLocalImagePicker(final Context context) {
        openLocalImagePickerWithClass(context, false);
    }

    /**
     * Unlike the method above, this puts no CLASS_KEY or needClickFinish extra, only the given
     * select type and the request code.
     */
    public static void openLocalImagePicker(final Context context, final boolean selectType) {
        final Intent intent = new Intent(context, LocalImageActivity.class);
        intent.putExtra(CircleConstants.selectTypeKey(), selectType);
        intent.putExtra(REQUEST_CODE_KEY, REQUEST_LOCAL_IMAGE);
        ((Activity) context).startActivityForResult(intent, REQUEST_LOCAL_IMAGE);
    }

    public static void openNetworkImagePicker(final Context context) {
        final Intent intent = new Intent(context, NetworkImageActivity2.class);
        intent.putExtra(CLASS_KEY, context.getClass());
        intent.putExtra(CircleConstants.selectTypeKey(), false);
        intent.putExtra(CircleConstants.needClickFinishKey(), false);
        intent.putExtra(REQUEST_CODE_KEY, REQUEST_NETWORK_IMAGE);
        ((Activity) context).startActivityForResult(intent, REQUEST_NETWORK_IMAGE);
    }

    /**
     * Stamps photoStartTime before delegating to MultimediaUtil.takePhotoOrVideo with the type
     * image; the returned Uri is the kind getImagePathFromResult expects as takePhotoUri.
     */
    public static Uri takePhoto(final Context context) {
        photoStartTime = XmppUtils.getCurrentTime();
        return MultimediaUtil.takePhotoOrVideo(context, "image");
    }
}

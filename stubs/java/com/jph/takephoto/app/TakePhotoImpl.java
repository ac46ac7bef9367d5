// Stand-in for TakePhoto's picker: hands on to the system's pick-image and camera intents (a file Uri goes to the camera through
// the FileProvider <package>.fileprovider), copies the chosen images to files, compresses them as configured and returns them
// through TakeResultListener.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * onPickMultiple or onPickFromCapture starts a system intent under request code PICK or CAPTURE.
 * The activity must forward its result to onActivityResult, which gathers up to limit Uris and
 * copies content Uris into the cache folder takephoto. If onEnableCompress set a config, it also
 * writes a downsampled, re-encoded JPEG copy of each image. Any copy or decode error ends in
 * takeFail with the images done so far.
 */
public class TakePhotoImpl implements TakePhoto {
    static final int PICK = 1101, CAPTURE = 1102;
    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compress;
    private int limit;
    private Uri outUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void onPickMultiple(int limit) {
        this.limit = limit;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        activity.startActivityForResult(intent, PICK);
    }

    public void onPickFromCapture(Uri outPutUri) {
        outUri = outPutUri;
        Uri target = "file".equals(outPutUri.getScheme()) ? FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileprovider", new File(outPutUri.getPath())) : outPutUri;
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, target)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), CAPTURE);
    }

    /**
     * showCompressDialog is ignored here, whereas TakePhoto itself shows a progress dialog while
     * compressing when it is true.
     */
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compress = config;
    }

    // The system picker has no own gallery or rotation step to set.
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK && requestCode != CAPTURE) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (requestCode == CAPTURE) {
            uris.add(outUri);
        } else if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount() && i < limit; i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            for (Uri uri : uris) {
                TImage image = new TImage(toFile(uri));
                if (compress != null) image.setCompressPath(compress(image.getOriginalPath()));
                images.add(image);
            }
        } catch (Exception e) {
            listener.takeFail(TResult.of(images), e.toString());
            return;
        }
        if (images.isEmpty()) listener.takeFail(TResult.of(images), "没有选择图片");
        else listener.takeSuccess(TResult.of(images));
    }

    // Nothing to keep: the pending request lives only as long as this activity.
    public void onSaveInstanceState(Bundle outState) {
    }

    private File dir() {
        File dir = new File(activity.getCacheDir(), "takephoto");
        dir.mkdirs();
        return dir;
    }

    private String toFile(Uri uri) throws Exception {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        File file = new File(dir(), System.nanoTime() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return file.getPath();
    }

    private String compress(String path) throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int side = Math.max(opts.outWidth, opts.outHeight);
        opts.inSampleSize = 1;
        while (compress.getMaxPixel() > 0 && side / opts.inSampleSize > compress.getMaxPixel()) opts.inSampleSize *= 2;
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) throw new Exception("不是图片: " + path);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() > compress.getMaxSize() && quality > 10);
        File file = new File(dir(), "c_" + new File(path).getName());
        try (OutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
        }
        return file.getPath();
    }
}

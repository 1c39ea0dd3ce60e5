package com.fenvivio.client;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.MediaUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Handles the image menu: save the image to the media store, or share a copy of it.
 */
final class ImageMenuClickListener implements android.content.DialogInterface.OnClickListener {

    private CharSequence[] items;
    private String imageUrl;
    private ImageLongClickListener owner;
    ImageMenuClickListener(ImageLongClickListener owner, CharSequence[] items, String imageUrl) {
        this.owner = owner;
        this.items = items;
        this.imageUrl = imageUrl;
    }

    public void onClick(android.content.DialogInterface dialog, int which) {
        // The action is chosen by label text, not index. Any item other than the download label
        // shares.
        if (this.items[which].equals("下载")) {
            try {
                // The file name is the text after the last '/', e.g. "file:/a/b/x.jpg" gives
                // "x.jpg". A non-null path means the image was saved before.
                String filePath = ContentActivity.queryImagePath(this.owner.activity,
                        imageUrl.substring(imageUrl.lastIndexOf("/") + 1));
                if (filePath != null)
                    Toast.makeText(this.owner.activity.getApplicationContext(), "已下载",
                            Toast.LENGTH_SHORT).show();
                else {
                    String name = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                    // Removing "file:/" gives the local path, e.g. "file:/a/x.jpg" becomes
                    // "/a/x.jpg".
                    String path = imageUrl.replace("file:/", "");
                    MediaStore.Images.Media.insertImage(this.owner.activity.self
                            .getContentResolver(), path, name, null);
                    ContentActivity.updateImageDate(this.owner.activity,name);
                    this.owner.activity.self.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(imageUrl)));
                    Toast.makeText(this.owner.activity.getApplicationContext(), "下载完成",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            String filePath = imageUrl.replace("file:/","");
            String fileName = imageUrl.substring(imageUrl.lastIndexOf("/")+1);
            File imageFileSource = new File(filePath);
            // The image is copied into a fixed share folder, and the URI of that copy is attached.
            File imageFileDest = new File("/mnt/sdcard/download/yljx_share_pic/" + fileName);
            MediaUtils.copyFile(imageFileSource,imageFileDest);
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://mnt/sdcard/download/yljx_share_pic/" + fileName));

            String name = this.owner.activity.getString(R.string.app_name);
            String url = this.owner.activity.getString(R.string.share_url);
            share.putExtra(Intent.EXTRA_SUBJECT, "图片分享");
            try {
                // The app name is URL-encoded as UTF-8 and appended as the name parameter. The
                // text reads "#name#url". If encoding fails, no text is attached.
                url += "&name=" + URLEncoder.encode(name, "utf-8");
                String content = '#' + name + '#' + url;
                share.putExtra(Intent.EXTRA_TEXT, content);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.owner.activity.startActivity(Intent.createChooser(share, "图片分享"));
        }
    }

}

// Stand-in for ShareSDK's OnekeyShare: show() hands the title, text and link to Android's share sheet.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
    private String mTitle;
    private String mText;
    private String mUrl;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    // The share sheet takes none of the settings below.
    public void setTitleUrl(String titleUrl) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setFilePath(String filePath) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setVenueName(String venueName) {
    }

    public void setVenueDescription(String venueDescription) {
    }

    public void setSilent(boolean silent) {
    }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setPlatform(String platform) {
    }

    public void setDialogMode() {
    }

    /**
     * Opens Android's chooser with plain text instead of ShareSDK's platform grid, and appends the
     * link to the text unless the text already contains it.
     */
    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
        send.putExtra(Intent.EXTRA_TEXT, mUrl == null || mText.contains(mUrl) ? mText : mText + " " + mUrl);
        Intent chooser = Intent.createChooser(send, mTitle);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
